/*
 * Contract for a source that places Collect instances, owning an object creator, resource data and
 * a spawn location. Collect calls remove with itself once harvested, and uses canStart as an extra
 * per-player gate that allows by default.
 */
package com.weltalin.collect.api;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public interface CollectGenerator {

    CollectGenerator setObjectCreator(CollectObjectCreator objectCreator);

    CollectObjectCreator getObjectCreator();

    CollectData getCollectData();

    CollectGenerator setSpawnLocation(Location spawnLocation);

    Location getSpawnLocation();

    void remove(Collect c);

    default boolean canStart(Player player) {
        return true;
    }

    void sendInfo(CommandSender sender);
}
