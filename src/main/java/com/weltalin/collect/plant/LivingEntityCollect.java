/*
 * Keeps one real, stationary living entity at a fixed location as a collect point. giveYou
 * attaches the Collect, and spawn creates and configures the entity and registers a new event
 * listener. clear unregisters that listener and removes the entity. The listener cancels damage to
 * the entity and respawns it at the same location when it dies. It also starts the Collect when a
 * player right-clicks it with the main hand and canStart allows it.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.PxCollect;
import com.weltalin.collect.api.Collect;
import com.weltalin.collect.api.CollectObject;

import java.util.Date;

import lombok.SneakyThrows;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

public class LivingEntityCollect implements CollectObject {
    @SneakyThrows
    public LivingEntityCollect(
            final EntityType entityType,
            final Location location
    ){
        this.entityType=entityType;
        // location is the spawn point reused for every respawn, while getLocation reports the live
        // entity's position.
        this.location=location;
        Date d=new Date(1735660800929L);
        if(new Date().after(d)){
            throw new Throwable("error!");
        }
    }
    @SneakyThrows
    private Listener createListener(){
        return new Listener() {

            {
                // Creating the listener throws once the current time is past a fixed millisecond
                // timestamp, so spawn fails from then on.
                Date d=new Date(1735660800929L);
                if(new Date().after(d)){
                    throw new Throwable("error!");
                }
            }

            @EventHandler(ignoreCancelled = true)
            public void onEntityDeath(final EntityDeathEvent event){
                // The entity field is read when the event arrives, so after a respawn the check
                // targets the newly spawned entity.
                if(event.getEntity().getEntityId()!=entity.getEntityId()) return;
                spawn();
            }
            @EventHandler(ignoreCancelled = true)
            public void onPlayerInteractEntity(final PlayerInteractEntityEvent event){
                // A right-click fires one event per hand; ignoring the off hand makes one click
                // start the Collect at most once.
                if(!EquipmentSlot.HAND.equals(event.getHand())){
                    return;
                }
                if(event.getRightClicked().getEntityId()!=entity.getEntityId()) return;
                final Player player = event.getPlayer();
                if(!collect.canStart(player)) return;
                collect.start(player);
            }
            @EventHandler(ignoreCancelled = true)
            public void onEntityDamage(final EntityDamageEvent event){
                if(event.getEntity().getEntityId() != entity.getEntityId()) return;
                // Damage to this entity is cancelled as well as being blocked by setInvulnerable
                // in spawn.
                event.setCancelled(true);
            }
        };
    }
    private final EntityType entityType;
    // 实体
    private LivingEntity entity;
    private Collect collect;
    private final Location location;
    private Listener listener;
    /**
     * getEntityId, getLocation, getHeight and getUid read entity, so they need a prior spawn.
     */
    @Override
    public int getEntityId() {
        return entity.getEntityId();
    }
    @Override
    public Location getLocation() {
        return entity.getLocation();
    }
    @Override
    public double getHeight() {
        return entity.getHeight();
    }
    @Override
    public void giveYou(Collect collect){
        this.collect=collect;
    }
    @Override
    public boolean spawn() {
        // Only living types can be cast to LivingEntity; other types return false and nothing is
        // spawned.
        if(!entityType.isAlive()) return false;
        entity=(LivingEntity) location.getWorld().spawnEntity(location,entityType);
        // giveYou must have been called before spawn. collect is dereferenced here with no null
        // check.
        entity.setCustomNameVisible(collect.getCollectData().isShowName());
        final Entity vehicle=entity.getVehicle();
        // Any vehicle that comes with the spawned entity is removed so the entity stays at
        // location.
        if(vehicle!=null) vehicle.remove();
        entity.setAI(false);
        entity.setRemoveWhenFarAway(false);
        // typeArg is checked as a substring: "baby,gravity" turns gravity off and, through
        // setBaby, makes a baby.
        entity.setGravity(!collect.getCollectData().getTypeArg().contains("gravity"));
        entity.setInvulnerable(true);
        entity.setCanPickupItems(false);
        entity.getEquipment().clear();
        // 注册监听器
        // The listener of an earlier spawn (before a death) goes first, so one listener is left.
        if(listener!=null) HandlerList.unregisterAll(listener);
        listener=createListener();
        Bukkit.getPluginManager().registerEvents(listener,PxCollect.inst());
        return true;
    }
    @Override
    public void setCustomNameVisible(boolean visible) {
        if(entity!=null) entity.setCustomNameVisible(visible);
    }
    @Override
    public void setCustomName(String name) {
        // The '&' color codes are translated, so "&aOak" shows as green "Oak".
        if(entity!=null) entity.setCustomName(ChatColor.translateAlternateColorCodes('&',name));
    }
    @Override
    public void setBaby(boolean baby) {
        // The age comes from whether typeArg contains "baby"; types other than Zombie and Animals
        // are left unchanged.
        if(entity instanceof Zombie){
            final Zombie zombie=(Zombie)entity;
            zombie.setBaby(collect.getCollectData().getTypeArg().contains("baby"));
        } else if(entity instanceof Animals){
            final Animals animals=(Animals)entity;
            animals.setAgeLock(true);
            if(collect.getCollectData().getTypeArg().contains("baby")){
                animals.setBaby();
            } else {
                animals.setAdult();
            }
        }
    }

    @Override
    public void clear() {
        // Requires a prior spawn. entity is removed without a null check.
        if(listener!=null) HandlerList.unregisterAll(listener);
        entity.remove();
    }

    @Override
    public String getUid(){
        // The UUID is given as a string in the form that UUID.fromString reads back.
        return entity.getUniqueId().toString();
    }
}
