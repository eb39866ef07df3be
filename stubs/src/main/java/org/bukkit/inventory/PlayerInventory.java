// Stand-in for org.bukkit.inventory.PlayerInventory of the Bukkit 1.12 API: 36 slots and the held one.
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack[] items = new ItemStack[36];
    private int heldItemSlot;

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    public ItemStack getItemInMainHand() {
        return items[heldItemSlot];
    }
}
