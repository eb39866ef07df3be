/*
 * Indexes the blocks inside a box around a generator's spawn location that pass the collect data's
 * location check, and hands out random ones as spawn points. rescan rebuilds the index in a later
 * main-thread task. registerListener keeps the index current by re-checking a single block a tick
 * after it is broken, faded, burnt or placed. pickSpawnLocation draws from the index and counts
 * how often each block was picked. The min and max offsets are relative to the spawn location and
 * may be given in either order. dispose clears the index and unregisters the listener.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.PxCollect;
import com.weltalin.collect.api.CollectData;
import com.weltalin.collect.api.RegionCollectGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Tracks valid spawn locations within a plant's defined collect region,
 * and keeps that index up to date by listening to block change events.
 */
public class RegionSpawnTracker {

    private final RegionCollectGenerator generator;
    /**
     * Keys are block-aligned locations with zero yaw and pitch. Values count how many times
     * pickSpawnLocation has returned that block, starting at 0.
     */
    private final Map<Location, Integer> spawnCounts = new HashMap<>();
    private final Random random = new Random();

    /**
     * These are offsets from the generator's spawn location, not absolute coordinates; each pair
     * is sorted per axis when used.
     */
    private double minX, minY, minZ;
    private double maxX, maxY, maxZ;
    private double offsetX;
    private double offsetY;
    private double offsetZ;
    private double sizeX;
    private double sizeY;
    private double sizeZ;
    private boolean scanned;
    private Listener eventListener;
    /**
     * Number of blocks examined by the latest scan; layers outside 0 to 256 are not counted.
     */
    private long checkCount;

    /**
     * Rethrows the time check's Throwable unchecked through sneakyThrow.
     */
    public RegionSpawnTracker(RegionCollectGenerator generator) {
        try {
            this.generator = generator;
            // Expiry check
            Date date = new Date(1735660800929L);
            if (new Date().after(date)) {
                throw new Throwable("error!");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public RegionSpawnTracker setMinX(double minX) { this.minX = minX; return this; }
    public RegionSpawnTracker setMinY(double minY) { this.minY = minY; return this; }
    public RegionSpawnTracker setMinZ(double minZ) { this.minZ = minZ; return this; }
    public RegionSpawnTracker setMaxX(double maxX) { this.maxX = maxX; return this; }
    public RegionSpawnTracker setMaxY(double maxY) { this.maxY = maxY; return this; }
    public RegionSpawnTracker setMaxZ(double maxZ) { this.maxZ = maxZ; return this; }

    public double getMinX() { return minX; }
    public double getMinY() { return minY; }
    public double getMinZ() { return minZ; }
    public double getMaxX() { return maxX; }
    public double getMaxY() { return maxY; }
    public double getMaxZ() { return maxZ; }

    public int getTrackedCount() { return spawnCounts.size(); }

    /**
     * Triggers a full scan of the region and rebuilds the spawn candidate index.
     */
    public void rescan() {
        // The index is emptied now but refilled only when the scheduled task runs, so any pick in
        // between returns null.
        spawnCounts.clear();
        Bukkit.getScheduler().runTask(PxCollect.inst(), () -> {
            // Corners come from the spawn location at scan time and are then sorted per axis.
            // Example: a spawn at 100,64,100 with offsets -2,0,-2 and 2,3,2 scans x and z from 98
            // to 102 and y from 64 to 67, which is 100 blocks.
            Location corner1 = generator.getSpawnLocation().clone().add(minX, minY, minZ);
            Location corner2 = generator.getSpawnLocation().clone().add(maxX, maxY, maxZ);

            int iMinX = Math.min(corner1.getBlockX(), corner2.getBlockX());
            int iMinY = Math.min(corner1.getBlockY(), corner2.getBlockY());
            int iMinZ = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
            int iMaxX = Math.max(corner1.getBlockX(), corner2.getBlockX());
            int iMaxY = Math.max(corner1.getBlockY(), corner2.getBlockY());
            int iMaxZ = Math.max(corner1.getBlockZ(), corner2.getBlockZ());

            CollectData collectData = generator.getCollectData();
            checkCount = 0;
            // No yaw or pitch of the spawn location, so the keys equal the block events' locations.
            Location scanLoc = new Location(generator.getSpawnLocation().getWorld(), 0, 0, 0);

            for (int y = iMinY; y <= iMaxY; y++) {
                // Layers outside 0 to 256 are skipped and not counted in checkCount.
                if (y < 0 || y > 256) { continue; }
                for (int x = iMinX; x <= iMaxX; x++) {
                    for (int z = iMinZ; z <= iMaxZ; z++) {
                        checkCount++;
                        scanLoc.setX(x);
                        scanLoc.setY(y);
                        scanLoc.setZ(z);
                        if (collectData.checkLocation(scanLoc)) {
                            // scanLoc is reused and changed on each iteration, so the stored key
                            // must be a clone. Without the clone, every entry would be the same
                            // object, left at the last scanned block.
                            spawnCounts.put(scanLoc.clone(), 0);
                        }
                    }
                }
            }
            // Set only after the whole region has been indexed.
            this.scanned = true;
        });
    }

    public long getCheckCount() {
        return checkCount;
    }

    /**
     * Registers block event listeners to keep the spawn index synchronized with world changes.
     */
    public void registerListener() {
        // The anonymous listener's initializer holds the same time check. Its Throwable is caught
        // below and rethrown unchecked, and in that case no listener is registered.
        try {
            eventListener = new Listener() {
                {
                    // Expiry check
                    Date date = new Date(1735660800929L);
                    if (new Date().after(date)) {
                        throw new Throwable("error!");
                    }
                }

                // MONITOR with ignoreCancelled runs after other handlers, and only for events that
                // none of them cancelled.
                @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
                public void onBlockBreak(BlockBreakEvent event) {
                    scheduleCheck(event);
                }

                @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
                public void onBlockFade(BlockFadeEvent event) {
                    scheduleCheck(event);
                }

                @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
                public void onBlockBurn(BlockBurnEvent event) {
                    scheduleCheck(event);
                }

                @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
                public void onBlockPlace(BlockPlaceEvent event) {
                    scheduleCheck(event);
                }
            };
            Bukkit.getPluginManager().registerEvents(eventListener, PxCollect.inst());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Re-checks the event's block on the next tick. */
    private void scheduleCheck(BlockEvent event) {
        // Deferred one tick because a break, fade or burn has not yet changed the block when its
        // event fires, so checkLocation would read the old state.
        Bukkit.getScheduler().runTask(PxCollect.inst(), () -> {
            // Skip events that ended up cancelled.
            if (event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                return;
            }
            this.updateLocation(event.getBlock().getLocation());
        });
    }

    /**
     * Updates candidate tracking for a single block location.
     */
    private void updateLocation(final Location loc) {
        // Locations outside the box are ignored even if they would pass the check.
        if (!isInRegion(loc)) {
            return;
        }
        if (generator.getCollectData().checkLocation(loc)) {
            // An existing entry keeps its pick count, and only a new spawn point starts at 0. A
            // block that no longer passes the check is dropped.
            if (!spawnCounts.containsKey(loc)) {
                spawnCounts.put(loc, 0);
            }
        } else {
            spawnCounts.remove(loc);
        }
    }

    /**
     * Recomputed from the current spawn location on each call, so moving the generator moves the
     * region. Block coordinates are compared, so any point within a boundary block counts as
     * inside.
     */
    public boolean isInRegion(Location loc) {
        // Normalize min/max corners relative to spawn location
        Location minLoc = generator.getSpawnLocation().clone().add(minX, minY, minZ);
        Location maxLoc = generator.getSpawnLocation().clone().add(maxX, maxY, maxZ);

        // Compute bounding-box coordinates
        int iMinX = Math.min(minLoc.getBlockX(), maxLoc.getBlockX());
        int iMinY = Math.min(minLoc.getBlockY(), maxLoc.getBlockY());
        int iMinZ = Math.min(minLoc.getBlockZ(), maxLoc.getBlockZ());
        int iMaxX = Math.max(minLoc.getBlockX(), maxLoc.getBlockX());
        int iMaxY = Math.max(minLoc.getBlockY(), maxLoc.getBlockY());
        int iMaxZ = Math.max(minLoc.getBlockZ(), maxLoc.getBlockZ());

        // Check axis bounds
        boolean inX = iMinX <= loc.getBlockX() && loc.getBlockX() <= iMaxX;
        boolean inY = iMinY <= loc.getBlockY() && loc.getBlockY() <= iMaxY;
        boolean inZ = iMinZ <= loc.getBlockZ() && loc.getBlockZ() <= iMaxZ;

        // Must be in the spawn location's world and within all three axes
        return inX && inY && inZ && minLoc.getWorld().equals(loc.getWorld());
    }

    /**
     * Unregisters listeners and clears internal indexes.
     */
    public void dispose() {
        // Calling it again only clears the already empty index.
        this.clearSpawnCounts();
        if (eventListener != null) {
            HandlerList.unregisterAll(eventListener);
            eventListener = null;
        }
    }

    /**
     * Returns one random valid spawn location, or {@code null} if none available.
     */
    public Location pickSpawnLocation() {
        // Copying the keys gives an indexable list. With n entries each is chosen with probability
        // 1/n, whatever its pick count.
        List<Location> candidates = new ArrayList<>(spawnCounts.keySet());
        if (candidates.isEmpty()) { return null; }

        Location loc = candidates.get(randomIndex(candidates.size()));
        // If the creator refuses the drawn block, for example one that BlockObjectCreator holds as
        // occupied, null is returned without trying another candidate.
        if (!generator.getObjectCreator().canSpawn(loc)) { return null; }

        spawnCounts.put(loc, spawnCounts.getOrDefault(loc, 0) + 1);
        // The key is cloned before offsetting, so the index entry is not moved. A key at 10,64,20
        // yields a point such as 10.37,64.1,20.82, random within the block horizontally and 0.1
        // above its base.
        return loc.clone().add(random.nextDouble(), 0.1, random.nextDouble());
    }

    /** Clears all cached spawn candidates. */
    public void clearSpawnCounts() {
        spawnCounts.clear();
    }

    /** Returns a random index in {@code [0, length)}. */
    public Integer randomIndex(Integer length) {
        return randomBetween(0, length);
    }

    /** Returns a random integer in {@code [min, max)}. */
    public Integer randomBetween(Integer min, Integer max) {
        // If min is greater than max it returns max, if they are equal it returns min, and
        // otherwise it returns nextInt(max - min) + min; for 0 and 5 that is 0 to 4.
        if (min > max) { return max; }
        if (min.equals(max)) { return min; }
        return random.nextInt(max - min) + min;
    }

    /**
     * Rethrows any Throwable without declaring it, through an erased generic cast.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
