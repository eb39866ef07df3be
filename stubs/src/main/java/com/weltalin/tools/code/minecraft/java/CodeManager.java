// Replacement for com.weltalin.tools.code.minecraft.java.CodeManager of the com.weltalin.tools
// library.
package com.weltalin.tools.code.minecraft.java;

import org.bukkit.plugin.Plugin;

public final class CodeManager {
    private CodeManager() {
    }

    /** The compiler of the plug-in's snippets. */
    public static PluginCode register(Plugin plugin) {
        return new PluginCode(plugin.getClass().getClassLoader());
    }
}
