// Stand-in for org.bukkit.event.inventory.InventoryOpenEvent of the Bukkit 1.12 API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, this event cannot be cancelled.
 */
public class InventoryOpenEvent extends Event {
    private final Entity player;

    public InventoryOpenEvent(Entity player) {
        this.player = player;
    }

    public Entity getPlayer() {
        return player;
    }
}
