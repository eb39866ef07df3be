// Replacement for com.weltalin.tools.eventcontroller.event.TriggerEventManager of the
// com.weltalin.tools library: reads a "<type> <argument>" event line.
package com.weltalin.tools.eventcontroller.event;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public final class TriggerEventManager {
    private TriggerEventManager() {
    }

    /**
     * "cmd <command>" makes the console run the command, "msg <text>" sends the text to the
     * player; "{player}" in either is the player's name. Any other type gives null.
     */
    public static TriggerEvent parse(String line) {
        String[] parts = line.trim().split(" +", 2);
        if (parts.length < 2 || !"cmd".equalsIgnoreCase(parts[0]) && !"msg".equalsIgnoreCase(parts[0])) {
            return null;
        }
        boolean command = "cmd".equalsIgnoreCase(parts[0]);
        return new TriggerEvent(line) {
            @Override
            public void exeEvent(Player player) {
                String text = parts[1].replace("{player}", player.getName());
                if (command) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), text);
                } else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', text));
                }
            }
        };
    }
}
