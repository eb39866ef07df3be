// Replacement for the logger of the com.weltalin.tools library: writes a plug-in's warnings to the console.
package com.weltalin.tools.config;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginLogger {
    private final Plugin plugin;

    public PluginLogger(Plugin plugin) {
        this.plugin = plugin;
    }

    public void warn(String message) {
        Bukkit.getConsoleSender().sendMessage("[" + plugin.getName() + "] [WARN] " + message);
    }
}
