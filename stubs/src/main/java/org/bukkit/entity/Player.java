// Stand-in for org.bukkit.entity.Player of the Bukkit 1.12 API; CraftPlayer is the player behind it.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender, OfflinePlayer {
    PlayerInventory getInventory();

    int getLevel();

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
