// Stand-in for org.bukkit.event.player.PlayerItemHeldEvent of the Bukkit 1.12 API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerItemHeldEvent extends PlayerEvent {
    public PlayerItemHeldEvent(Player player) {
        super(player);
    }
}
