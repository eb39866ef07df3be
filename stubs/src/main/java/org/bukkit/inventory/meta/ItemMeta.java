// Stand-in for org.bukkit.inventory.meta.ItemMeta of the Bukkit 1.12 API: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

public record ItemMeta(String displayName, List<String> lore) {
    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    public List<String> getLore() {
        return lore;
    }
}
