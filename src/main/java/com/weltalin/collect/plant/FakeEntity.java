/*
 * Wraps an NMS living entity that exists for clients only as packets: spawn, metadata and destroy
 * packets are sent to players in its world. The setters change the NMS entity and then rebroadcast
 * its metadata. One shared ProtocolLib listener catches USE_ENTITY packets and looks up the
 * wrapper by entity id in the static entities map. It then runs that wrapper's callbacks for
 * main-hand interact clicks. register adds a callback and puts the wrapper in the map, and destroy
 * takes it out; callbacks fire only while registerPacketListener is in effect.
 */
package com.weltalin.collect.plant;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.weltalin.collect.PxCollect;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import net.minecraft.server.v1_12_R1.EntityLiving;
import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_12_R1.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;

public class FakeEntity {
    /**
     * Built fresh from the NMS entity's world and coordinates on each call; broadcastPacket uses
     * its world to choose recipients.
     */
    public Location getLocation(){
        return new Location(entity.world.getWorld(),entity.locX,entity.locY,entity.locZ);
    }
    /**
     * Callbacks run on each main-hand interact with this entity; they are only ever added.
     */
    private final List<PlayerCallback> listeners = new ArrayList<>();
    /**
     * Maps an entity id to its wrapper: filled by register, emptied by destroy, and read by the
     * USE_ENTITY listener to route clicks.
     */
    public static final Map<Integer, FakeEntity> entities
            = new ConcurrentHashMap<>();
    @SneakyThrows
    public FakeEntity(final WorldCollectManager manager, final EntityLiving entity){
        // The constructor neither sends spawn packets nor registers the wrapper in the click map;
        // callers do that separately.
        this.manager=manager;
        this.entity=entity;
        // Through SneakyThrows, a Throwable escapes once the current time is past a fixed
        // millisecond timestamp, so no wrapper can be built after it.
        Date d=new Date(1735660800929L);
        if(new Date().after(d)){
            throw new Throwable("error!");
        }
    }
    /**
     * Writes the NMS packet straight to the player's connection; the cast requires a CraftPlayer.
     */
    private static void sendPacket(Player player,Packet packet){
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
    }
    /**
     * Recipients are the players in the world from getLocation, whereas destroyForViewers uses
     * manager.world.
     */
    private void broadcastPacket(Packet packet){
        getLocation().getWorld().getPlayers().forEach(p->sendPacket(p,packet));
    }
    private final EntityLiving entity;
    private final WorldCollectManager manager;
    public void broadcastSpawn(){
        broadcastPacket(new PacketPlayOutSpawnEntityLiving(entity));
    }
    public void sendSpawnPacket(Player player){
        sendPacket(player,new PacketPlayOutSpawnEntityLiving(entity));
    }
    public void sendMetadata(Player player){
        // The true flag sends the full metadata set, not only the changed values, so a player who
        // just got the spawn packet also gets the name, visibility and age.
        sendPacket(player,new PacketPlayOutEntityMetadata(entity.getId(),entity.getDataWatcher(), true));
    }
    public void refreshMetadata(){
        broadcastPacket(new PacketPlayOutEntityMetadata(entity.getId(),entity.getDataWatcher(), true));
    }
    public void setCustomName(String name){
        entity.setCustomName(name);
        refreshMetadata();
    }
    public void setCustomNameVisible(boolean visible){
        entity.setCustomNameVisible(visible);
        refreshMetadata();
    }
    public void setInvisible(boolean invisible){
        entity.setInvisible(invisible);
        refreshMetadata();
    }
    /**
     * One listener shared by all fake entities. It is null while unregistered, so repeated
     * register or unregister calls never add a second copy.
     */
    private static PacketAdapter packetListener;
    public int getEntityId(){
        return entity.getId();
    }
    public double getLength(){
        return entity.length;
    }
    /**
     * One destroy packet is sent to every player in the manager's world. A failed send to one
     * player does not stop the rest.
     */
    public void destroyForViewers() {
        final PacketContainer packet=new PacketContainer(PacketType.Play.Server.ENTITY_DESTROY);
        // Integer array 0 of the destroy packet lists the ids to remove, here only this entity's
        // id.
        packet.getIntegerArrays().write(0,new int[]{entity.getId()});
        manager.world.getPlayers().forEach(p->{
            try {
                ProtocolLibrary.getProtocolManager().sendServerPacket(p,packet);
            } catch (InvocationTargetException ignore) {

            }
        });
    }
    public void hideFrom(Player player) {
        final PacketContainer packet=new PacketContainer(PacketType.Play.Server.ENTITY_DESTROY);
        packet.getIntegerArrays().write(0,new int[]{entity.getId()});
        try {
            ProtocolLibrary.getProtocolManager().sendServerPacket(player,packet);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    public static void unregisterPacketListener() {
        if(packetListener!=null){
            ProtocolLibrary.getProtocolManager().removePacketListener(packetListener);
            packetListener=null;
        }
    }

    @SneakyThrows
    public static void registerPacketListener() {
        if(packetListener==null){
            packetListener=new PacketAdapter(
                    PacketAdapter.params().plugin(PxCollect.inst())
                            .clientSide()
                            .types(PacketType.Play.Client.USE_ENTITY)
            ) {

                {
                    // The instance initializer repeats the timestamp check, so creating the
                    // adapter throws after that time and registerPacketListener fails through
                    // SneakyThrows.
                    Date d=new Date(1735660800929L);
                    if(new Date().after(d)){
                        throw new Throwable("error!");
                    }
                }

                @Override
                public void onPacketReceiving(PacketEvent event) {
                    final PacketContainer packet=event.getPacket();
                    final int entityId=packet.getIntegers().getValues().get(0);
                    // Ids not in the map return first, so packets for ordinary entities cost one
                    // lookup; after that, only INTERACT (not ATTACK or INTERACT_AT) with the main
                    // hand reaches the callbacks.
                    if(!entities.containsKey(entityId)) return;
                    EnumWrappers.EntityUseAction action=packet.getEntityUseActions().getValues().get(0);
                    if(!EnumWrappers.EntityUseAction.INTERACT.equals(action)) return;
                    if(!packet.getHands().getValues().get(0).equals(EnumWrappers.Hand.MAIN_HAND)) return;
                    entities.get(entityId).listeners.forEach(c->c.accept(event.getPlayer()));
                }
            };
            ProtocolLibrary.getProtocolManager().addPacketListener(packetListener);
        }
    }

    public UUID getUniqueId() {
        return entity.getUniqueID();
    }

    /**
     * Drops the entity from its manager, which sends the destroy packet to its world's players,
     * and from the click map.
     */
    public void destroy() {
        // The manager is told first and the click map second; once the id is gone from the map,
        // later clicks on it are ignored.
        manager.removeCollector(this);
        entities.remove(getEntityId());
    }

    public void register(PlayerCallback callback) {
        listeners.add(callback);
        // Putting the wrapper again for each extra callback is harmless because the id stays the
        // same.
        entities.put(getEntityId(),this);
    }

    public void setBaby(boolean baby) {
        final Entity view=entity.getBukkitEntity();
        // Only Zombie and Animals are handled; for other types the method returns before any
        // metadata is sent.
        if(view instanceof Zombie) {
            final Zombie zombie=(Zombie)view;
            zombie.setBaby(baby);
        } else if(view instanceof Animals){
            final Animals animals=(Animals)view;
            // The age lock keeps an animal set as a baby from growing up.
            animals.setAgeLock(true);
            if(baby) {
                animals.setBaby();
            } else {
                animals.setAdult();
            }
        } else {
            return;
        }
        refreshMetadata();
    }
}
