// Stand-in for org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity: an entity of the stand-in world
// with the flags a plug-in sets on it.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import net.minecraft.server.v1_12_R1.EntityLiving;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.EntityEquipment;

public class CraftEntity implements LivingEntity {
    private final int id;
    private final UUID uniqueId;
    private final EntityType type;
    private final EntityEquipment equipment = new EntityEquipment();
    private Location location;
    private String customName;
    private boolean customNameVisible;
    private boolean ai = true;
    private boolean gravity = true;
    private boolean invulnerable;
    private boolean removeWhenFarAway = true;
    private boolean canPickupItems;
    private boolean baby;
    private EntityLiving handle;

    /** A null unique id gets a random one. */
    public CraftEntity(int id, UUID uniqueId, EntityType type, Location location) {
        this.id = id;
        this.uniqueId = uniqueId == null ? UUID.randomUUID() : uniqueId;
        this.type = type;
        this.location = location;
    }

    /**
     * An entity of the type's kind, an Animals or a Zombie as Bukkit's are; a view over a
     * packet-only entity (handle not null) writes its baby flag into the handle's DataWatcher.
     */
    public static CraftEntity of(int id, UUID uniqueId, EntityType type, Location location, EntityLiving handle) {
        CraftEntity entity = type.getEntityClass() == Animals.class ? new CraftAnimals(id, uniqueId, type, location)
                : type.getEntityClass() == Zombie.class ? new CraftZombie(id, uniqueId, type, location)
                : new CraftEntity(id, uniqueId, type, location);
        entity.handle = handle;
        return entity;
    }

    void setBabyFlag(boolean baby) {
        this.baby = baby;
        if (handle != null) {
            handle.setBaby(baby);
        }
    }

    @Override
    public int getEntityId() {
        return id;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Entity getVehicle() {
        // Always null here, even for an entity that rides another, unlike CraftBukkit.
        return null;
    }

    @Override
    public void remove() {
        ((CraftWorld) location.getWorld()).removeEntity(this);
    }

    @Override
    public double getHeight() {
        // Fixed for every type and age here; CraftBukkit gives each entity's own height, which
        // differs for a cow or a baby.
        return 1.8;
    }

    @Override
    public void setCustomName(String name) {
        this.customName = name;
    }

    @Override
    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    @Override
    public void setAI(boolean ai) {
        this.ai = ai;
    }

    @Override
    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    @Override
    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    @Override
    public void setRemoveWhenFarAway(boolean remove) {
        this.removeWhenFarAway = remove;
    }

    @Override
    public void setCanPickupItems(boolean pickup) {
        this.canPickupItems = pickup;
    }

    @Override
    public EntityEquipment getEquipment() {
        return equipment;
    }

    @Override
    public String toString() {
        return "entity " + id + " " + type + " name=" + customName + " nameVisible=" + customNameVisible + " at " + location
                + " ai=" + ai + " gravity=" + gravity + " invulnerable=" + invulnerable
                + " removeWhenFarAway=" + removeWhenFarAway + " canPickupItems=" + canPickupItems
                + (this instanceof Animals || this instanceof Zombie ? " baby=" + baby : "");
    }
}
