// Stand-in for org.bukkit.command.CommandSender of the Bukkit 1.12 API.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    /** Op (and the console) have every permission. */
    boolean hasPermission(String permission);
}
