// Stand-in for org.bukkit.entity.Entity of the Bukkit 1.12 API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    int getEntityId();

    UUID getUniqueId();

    EntityType getType();

    Location getLocation();

    World getWorld();

    Entity getVehicle();

    void remove();
}
