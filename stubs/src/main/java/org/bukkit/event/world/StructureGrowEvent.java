// Stand-in for org.bukkit.event.world.StructureGrowEvent of the Bukkit 1.12 API.
package org.bukkit.event.world;

import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit, holds only the location, with no species, bone-meal flag, player or block list.
 */
public class StructureGrowEvent extends Event implements Cancellable {
    private final Location location;
    private boolean cancelled;

    public StructureGrowEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
