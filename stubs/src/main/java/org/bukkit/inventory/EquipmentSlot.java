// Stand-in for org.bukkit.inventory.EquipmentSlot of the Bukkit 1.12 API.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
