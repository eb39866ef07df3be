/*
 * Keeps one manager per world name, created on the first spawnCollector call for that world. Each
 * manager holds FakeEntity wrappers around NMS living entities, keyed by entity id. Each manager
 * registers its own listener when it is built. The listener resends spawn packets to a player in
 * the world on join, respawn, teleport in, or a move into a new chunk, limited to once per 10
 * seconds. When the world unloads, the manager is dropped from the static map, its entities are
 * destroyed for viewers, and its listener is unregistered.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.PxCollect;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.v1_12_R1.EntityLiving;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;

public class WorldCollectManager {
    public final World world;
    /**
     * Keyed by world name; an entry lasts until that world unloads, after which a new manager is
     * made on demand.
     */
    private static final Map<String, WorldCollectManager> instancesByWorld = new HashMap<>();

    /**
     * Built only through spawnCollector's computeIfAbsent, so each world name maps to a single
     * manager.
     */
    private WorldCollectManager(World world) {
        this.world = world;
        this.listener = createListener();
        Bukkit.getPluginManager().registerEvents(listener, PxCollect.inst());
        // refuses to work after a fixed date
        Date date = new Date(1735660800929L);
        if (new Date().after(date))
            throw sneakyThrow(new Throwable("error!"));
    }

    private final Listener listener;

    private void showTo(Player p) {
        collectors.values().forEach(c -> c.sendMetadata(p));
    }

    /**
     * Resends every collector's spawn packet to one player. The listener calls it whenever that
     * player's client may lack the entities.
     */
    private void updateFor(final Player player) {
        collectors.values().forEach(c -> c.sendSpawnPacket(player));
    }

    private void dispose() {
        // Collectors are destroyed for viewers before the map is cleared. The listener is
        // unregistered so the disposed manager stops reacting to events.
        collectors.values().forEach(FakeEntity::destroyForViewers);
        collectors.clear();
        if (listener != null)
            HandlerList.unregisterAll(listener);
    }

    private void hideFrom(Player p) {
        collectors.values().forEach(c -> c.hideFrom(p));
    }

    public void removeCollector(FakeEntity fakeEntity) {
        // The stored wrapper is looked up by entity id and removed; an id not in the map is
        // ignored and nothing is destroyed.
        fakeEntity = collectors.remove(fakeEntity.getEntityId());
        if (fakeEntity != null)
            fakeEntity.destroyForViewers();
    }

    /**
     * Keyed by the NMS entity id so removeCollector can find the stored wrapper.
     */
    private final Map<Integer, FakeEntity> collectors = new HashMap<>();

    private FakeEntity createCollector(Location location, EntityType type) {
        // Only living types pass the EntityLiving cast below; any other type gives null and
        // nothing is spawned.
        if (!(type.isAlive())) {
            return null;
        }
        CraftWorld craftWorld = (CraftWorld) location.getWorld();
        // The entity is built from the type's Bukkit class and handed to FakeEntity; this code
        // does not add it to the world.
        EntityLiving entity = (EntityLiving) craftWorld.createEntity(location, type.getEntityClass());
        FakeEntity collector = new FakeEntity(this, entity);
        collector.broadcastSpawn();
        // Stored after the broadcast; later joins and chunk moves reach this collector through
        // updateFor.
        collectors.put(entity.getId(), collector);
        return collector;
    }

    public static FakeEntity spawnCollector(Location location, EntityType type) {
        // A null location or world gives null, as a non-living type does later in createCollector.
        if (location == null || location.getWorld() == null)
            return null;
        return instancesByWorld
                .computeIfAbsent(location.getWorld().getName(), w -> new WorldCollectManager(location.getWorld()))
                .createCollector(location, type);
    }


    private Listener createListener() {
        return new Listener() {
            // Per-player throttle state: the chunk and the time of the last update. Both are set
            // only when an update is sent, and cleared when the player quits.
            private final Map<Player, Chunk> chunkByPlayer = new HashMap<>();
            private final Map<Player, Long> lastMoveTime = new HashMap<>();

            {
                Date date = new Date(1735660800929L);
                if (new Date().after(date))
                    throw sneakyThrow(new Throwable("error!"));
            }

            @EventHandler(ignoreCancelled = true)
            public void onWorldLoad(WorldLoadEvent event) {

            }

            @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
            public void onPlayerMove(PlayerMoveEvent event) {
                Player p = event.getPlayer();
                if (!event.getPlayer().getWorld().equals(world))
                    return;
                // Allows at most one update per 10000 ms. For example, after an update, moves at 3
                // s and 9 s are ignored, and a move at 11 s can update again.
                if (lastMoveTime.containsKey(p) && System.currentTimeMillis() - lastMoveTime.get(p) <= 10000) {
                    return;
                }
                // Once the time window has passed, staying in the same chunk as the last update
                // still sends nothing.
                if (chunkByPlayer.containsKey(p) && chunkByPlayer.get(p).equals(event.getTo().getChunk())) {
                    return;
                }
                lastMoveTime.put(p, System.currentTimeMillis());
                chunkByPlayer.put(p, event.getTo().getChunk());
                updateFor(event.getPlayer());
            }

            @EventHandler(ignoreCancelled = true)
            public void onChunkLoad(ChunkLoadEvent event) {
            }

            @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
            public void onPlayerRespawn(PlayerRespawnEvent event) {
                // Delayed one tick so the world check and packets see the player after the respawn
                // has happened.
                Bukkit.getScheduler().runTaskLater(PxCollect.inst(), () -> {
                    if (event.getPlayer().getWorld().equals(world))
                        updateFor(event.getPlayer());
                }, 1);
            }

            @EventHandler
            public void onPlayerQuit(PlayerQuitEvent event) {
                // Quitting players are removed from both maps so the maps do not keep players who
                // left.
                chunkByPlayer.remove(event.getPlayer());
                lastMoveTime.remove(event.getPlayer());
            }

            @EventHandler(ignoreCancelled = true)
            public void onPlayerJoin(PlayerJoinEvent event) {
                if (world.equals(event.getPlayer().getWorld()))
                    updateFor(event.getPlayer());
            }

            @EventHandler
            public void onPlayerTeleport(PlayerTeleportEvent event) {
                // The destination world is checked now, but the packets are sent a tick later,
                // after the teleport has completed.
                if (world.equals(event.getTo().getWorld()))
                    Bukkit.getScheduler().runTaskLater(PxCollect.inst(), () -> {
                        updateFor(event.getPlayer());
                    }, 1);
            }

            @EventHandler(ignoreCancelled = true)
            public void onWorldUnload(WorldUnloadEvent event) {
                // Every manager's listener receives each unload. The first one to see it removes
                // the manager for that world name and disposes it; the others get null and do
                // nothing.
                WorldCollectManager manager = instancesByWorld.remove(event.getWorld().getName());
                if (manager != null)
                    manager.dispose();
            }
        };
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
