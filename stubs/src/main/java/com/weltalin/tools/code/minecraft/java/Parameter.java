// Replacement for com.weltalin.tools.code.minecraft.java.Parameter of the com.weltalin.tools
// library: a named, typed parameter of a Java snippet.
package com.weltalin.tools.code.minecraft.java;

public record Parameter(String name, Class<?> type) {
}
