// Stand-in for org.bukkit.event.inventory.InventoryClickEvent of the Bukkit 1.12 API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, this event cannot be cancelled.
 */
public class InventoryClickEvent extends Event {
    private final Entity whoClicked;

    public InventoryClickEvent(Entity whoClicked) {
        this.whoClicked = whoClicked;
    }

    public Entity getWhoClicked() {
        return whoClicked;
    }
}
