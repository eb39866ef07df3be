// Stand-in for org.bukkit.OfflinePlayer of the Bukkit 1.12 API.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOnline();
}
