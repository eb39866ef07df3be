// Stand-in for org.bukkit.command.PluginCommand of the Bukkit 1.12 API: a command that a plug-in
// declares in its plugin.yml, run by the executor the plug-in sets.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public class PluginCommand {
    private final String name;
    private final List<String> aliases;
    private final Plugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, List<String> aliases, Plugin plugin) {
        this.name = name;
        this.aliases = aliases;
        this.plugin = plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean matches(String label) {
        return name.equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor == null || !plugin.isEnabled()) {
            return false;
        }
        return executor.onCommand(sender, this, label, args);
    }
}
