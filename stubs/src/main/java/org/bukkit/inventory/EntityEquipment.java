// Stand-in for org.bukkit.inventory.EntityEquipment of the Bukkit 1.12 API. The stand-in server's
// entities spawn with empty hands and no armour, so clearing leaves nothing to remove.
package org.bukkit.inventory;

public class EntityEquipment {
    public void clear() {
    }
}
