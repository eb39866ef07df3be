// Stand-in for org.bukkit.event.player.PlayerDropItemEvent of the Bukkit 1.12 API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerDropItemEvent extends PlayerEvent {
    public PlayerDropItemEvent(Player player) {
        super(player);
    }
}
