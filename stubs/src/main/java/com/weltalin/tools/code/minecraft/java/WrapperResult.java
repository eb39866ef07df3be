// Replacement for com.weltalin.tools.code.minecraft.java.WrapperResult of the com.weltalin.tools
// library: what a Java snippet gave.
package com.weltalin.tools.code.minecraft.java;

public class WrapperResult {
    private final Object value;

    public WrapperResult(Object value) {
        this.value = value;
    }

    public boolean isNum() {
        return value instanceof Number;
    }

    public Number getNum() {
        return (Number) value;
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    public boolean getBoolean() {
        return (Boolean) value;
    }
}
