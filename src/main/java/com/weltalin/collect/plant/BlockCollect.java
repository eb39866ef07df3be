/*
 * Turns one world block into a collectable. spawn saves the block's current type and data, puts in
 * the configured material, calls occupyBlock on the creator, and registers a listener that cancels
 * changes to the block and starts the collect when the block is right-clicked. giveYou must run
 * before spawn, because spawn and every handler read collect. When the collect's data asks for a
 * visible name, a hologram sits above the block and a repeating task reveals it to nearby players.
 * clear releases the block, restores the saved type and data, and tears down the listener, task
 * and hologram.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.PxCollect;
import com.weltalin.collect.api.Collect;
import com.weltalin.collect.api.CollectObject;
import com.weltalin.tools.holo.Hologram;
import com.weltalin.tools.holo.HologramManager;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockCanBuildEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockMultiPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.block.EntityBlockFormEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.block.NotePlayEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.scheduler.BukkitTask;

public class BlockCollect implements CollectObject {

    /**
     * The material and data value that spawn places; both are fixed for the object's life.
     */
    private final Material material;
    private final Block block;
    private final BlockObjectCreator manager;

    private Listener listener;
    private Collect collect;

    private final byte data;
    /**
     * Set by spawn from the block it overwrites and read by getUid and clear, so both expect spawn
     * to have run first.
     */
    private byte originalData;
    private Material originalType;
    private BukkitTask task;
    /**
     * The players the hologram has been revealed to. The timer uses it to show each player only
     * once, and clear uses it to hide the hologram from exactly these players.
     */
    private final Set<Player> shownPlayers = new HashSet<>();

    private Hologram hologram;

    public BlockCollect(BlockObjectCreator manager, Material material, byte data, Location blockLocation) {
        this.material = material;
        // The block is resolved once here, so the object stays tied to these coordinates even if
        // the Location is later changed.
        this.block = blockLocation.getBlock();
        this.manager = manager;
        this.data = data;
        // refuses to work after a fixed date
        Date date = new Date(1735660800929L);
        if (new Date().after(date))
            throw sneakyThrow(new Throwable("error!"));
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public void setCustomName(String customName) {
        //no impl
    }

    @Override
    public void setCustomNameVisible(boolean visible) {
        //no impl
    }

    @Override
    public double getHeight() {
        return 1.0;
    }

    @Override
    public Location getLocation() {
        // Adds 0.5 on X and Z to reach the middle of the block's column. For example, a block at
        // 10,64,-3 gives 10.5,64,-2.5.
        return getBlock().getLocation().clone().add(0.5, 0, 0.5);
    }

    @Override
    public void setBaby(boolean baby) {
        //no impl
    }

    @Override
    public String getUid() {
        // Builds a key from the world name, the block coordinates and the replaced type, with
        // ':data' appended when originalData is not negative. For example, a replaced stone block
        // gives world,10,64,-3,STONE:0.
        Location location = getBlock().getLocation();
        return location.getWorld().getName() + "," + location.getBlockX() + "," + location.getBlockY() + ","
                + location.getBlockZ() + "," + originalType.name() + (originalData > -1 ? ":" + originalData : "");
    }

    @Override
    public boolean spawn() {
        // Non-block materials and AIR can't be placed, so spawn returns false before touching the
        // block, the creator or any listener.
        if (!material.isBlock() || Material.AIR.equals(material))
            return false;
        Block block = getBlock();
        // The original type and data are read before setType overwrites them; clear relies on
        // these saved values to put the block back.
        originalType = block.getType();
        originalData = block.getData();
        block.setType(material);
        block.setData(data);
        // The block is occupied and the listener is registered only after the new block is in
        // place, so the protection covers the placed material.
        manager.occupyBlock(this);
        this.listener = createListener();
        // The location is captured once for the timer lambda, so each scan is centred on the same
        // point.
        Location location=this.getLocation();
        Bukkit.getServer().getPluginManager().registerEvents(listener, PxCollect.inst());
        // Without a visible name, no hologram or timer is made; they stay null and clear skips
        // them.
        if (!collect.getCollectData().isShowName())
            return true;
        // The name line floats getHeight()+1 = 2 blocks above the centre point. The hologram has a
        // single line holding the collect's configured name.
        this.hologram = HologramManager.createHolo1(getLocation().add(0, getHeight() + 1, 0), new String[]{collect.getCollectData().getName()}, 0.25);
        // Runs from the first tick and then every 10 ticks. Each run scans a 20-block box around
        // the block and reveals the hologram to any player not already in shownPlayers.
        this.task = Bukkit.getScheduler().runTaskTimer(PxCollect.inst(), () -> {
            Collection<Entity> entities = location.getWorld().getNearbyEntities(location, 20.0, 20.0, 20.0);
            for (Entity e : entities) {
                if (e instanceof Player) {
                    if (!shownPlayers.contains(e)) {
                        this.hologram.showPlayer((Player) e,null);
                        shownPlayers.add((Player) e);
                    }

                }

            }
        }, 0, 10);
        return true;
    }

    @Override
    public void giveYou(Collect collect) {
        // Must be called before spawn: spawn reads the collect's data, and every listener handler
        // calls isSpawn on it.
        this.collect = collect;
    }

    @Override
    public void clear() {
        // The block is released and restored before the listener goes away.
        manager.releaseBlock(this);
        getBlock().setType(originalType);
        getBlock().setData(originalData);
        // The listener, task and hologram are each null-checked and then nulled. This covers a
        // spawn that returned early without a name, and it makes a second clear skip them.
        if (listener != null) {
            HandlerList.unregisterAll(listener);
            listener = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (hologram != null) {
            // Hides the hologram from every player the timer revealed it to, then empties the set
            // so a later spawn starts fresh.
            shownPlayers.forEach(e -> hologram.hidePlayer(e));
            shownPlayers.clear();
            hologram = null;
        }

    }

    /**
     * Builds the protection and start listener. Every handler returns at once unless the collect
     * reports itself spawned, and most then cancel the event when it concerns this block. With
     * MONITOR priority and ignoreCancelled, the handlers run after other plugins and skip events
     * that are already cancelled.
     */
    private Listener createListener() {
        return new Listener() {
            {
                // This check runs inside spawn, at createListener. By then the block has already
                // been changed and occupied, but the listener has not been registered.
                Date date = new Date(1735660800929L);
                if (new Date().after(date))
                    throw sneakyThrow(new Throwable("error!"));
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onBlockBurn(BlockBurnEvent e) {
                if (!collect.isSpawn())
                    return;
                if (getBlock().equals(e.getBlock()))
                    e.setCancelled(true);
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onNotePlay(NotePlayEvent e) {
                if (!collect.isSpawn())
                    return;
                if (getBlock().equals(e.getBlock()))
                    e.setCancelled(true);
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onBlockCanBuild(BlockCanBuildEvent e) {
                if (!collect.isSpawn())
                    return;
                // This event has no cancel flag, so a placement at this block is refused by
                // marking it unbuildable.
                if (getBlock().equals(e.getBlock()))
                    e.setBuildable(false);
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onBlockFade(BlockFadeEvent e) {
                if (!collect.isSpawn())
                    return;
                if (getBlock().equals(e.getBlock()))
                    e.setCancelled(true);
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onBlockFromTo(BlockFromToEvent e) {
                if (!collect.isSpawn())
                    return;
                // Flow from this block or into it.
                if (getBlock().equals(e.getBlock()) || getBlock().equals(e.getToBlock()))
                    e.setCancelled(true);
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onLeavesDecay(LeavesDecayEvent e) {
                if (!collect.isSpawn())
                    return;
                if (getBlock().equals(e.getBlock()))
                    e.setCancelled(true);
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onBlockMultiPlace(BlockMultiPlaceEvent e) {
                if (!collect.isSpawn())
                    return;
                // A multi-block placement is refused if its main block or any block it replaces is
                // this block; the method returns at the first match.
                if (getBlock().equals(e.getBlock())) {
                    e.setCancelled(true);
                    return;
                }
                for (BlockState blockState : e.getReplacedBlockStates())
                    if (getBlock().equals(blockState.getBlock())) {
                        e.setCancelled(true);
                        return;
                    }
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onBlockSpread(BlockSpreadEvent e) {
                if (!collect.isSpawn())
                    return;
                // Spread is matched by its source block or the block it changes.
                if (getBlock().equals(e.getSource()) || getBlock().equals(e.getBlock()))
                    e.setCancelled(true);
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onStructureGrow(StructureGrowEvent e) {
                if (!collect.isSpawn())
                    return;
                // Only the block at the grow location is compared, not the blocks the structure
                // would fill.
                if (getBlock().equals(e.getLocation().getBlock()))
                    e.setCancelled(true);
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onBlockForm(BlockFormEvent e) {
                if (!collect.isSpawn())
                    return;
                if (getBlock().equals(e.getBlock()))
                    e.setCancelled(true);
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onBlockBreak(BlockBreakEvent e) {
                if (!collect.isSpawn())
                    return;
                if (getBlock().equals(e.getBlock()))
                    e.setCancelled(true);
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onBlockDamage(BlockDamageEvent e) {
                if (!collect.isSpawn())
                    return;
                if (getBlock().equals(e.getBlock()))
                    e.setCancelled(true);
            }

            // Starts the collect only on a main-hand right-click on this exact block, and only
            // when canStart allows the player. The hand check means the off-hand event for the
            // same click does not start it a second time.
            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onPlayerInteract(PlayerInteractEvent e) {
                if (!collect.isSpawn())
                    return;
                if (!EquipmentSlot.HAND.equals(e.getHand()))
                    return;
                if (!Action.RIGHT_CLICK_BLOCK.equals(e.getAction()))
                    return;
                if (!e.hasBlock())
                    return;
                // Compares locations rather than Block objects, so world and integer coordinates
                // must match.
                if (!e.getClickedBlock().getLocation().equals(getBlock().getLocation()))
                    return;
                // When canStart refuses, the event passes through untouched; the handler never
                // cancels the click.
                if (!collect.canStart(e.getPlayer()))
                    return;
                collect.start(e.getPlayer());
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onBlockDispense(BlockDispenseEvent e) {
                if (!collect.isSpawn())
                    return;
                if (getBlock().equals(e.getBlock()))
                    e.setCancelled(true);
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onBlockIgnite(BlockIgniteEvent e) {
                if (!collect.isSpawn())
                    return;
                if (getBlock().equals(e.getBlock()))
                    e.setCancelled(true);
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onEntityBlockForm(EntityBlockFormEvent e) {
                if (!collect.isSpawn())
                    return;
                if (getBlock().equals(e.getBlock()))
                    e.setCancelled(true);
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onSignChange(SignChangeEvent e) {
                if (!collect.isSpawn())
                    return;
                if (getBlock().equals(e.getBlock()))
                    e.setCancelled(true);
            }

            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onBlockGrow(BlockGrowEvent e){
                if (!collect.isSpawn())
                    return;
                if (getBlock().equals(e.getBlock()))
                    e.setCancelled(true);
            }
        };
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
