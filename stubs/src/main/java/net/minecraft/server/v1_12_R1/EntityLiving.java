// Stand-in for net.minecraft.server.v1_12_R1.EntityLiving (NMS): a living entity made by
// CraftWorld.createEntity and not added to the world, so only packets show it.
package net.minecraft.server.v1_12_R1;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.entity.EntityType;

public class EntityLiving {
    public final World world;
    public double locX;
    public double locY;
    public double locZ;
    public float length = 1.8F;
    private final int id;
    private final EntityType type;
    private final UUID uniqueId = UUID.randomUUID();
    private final DataWatcher dataWatcher = new DataWatcher();

    public EntityLiving(World world, int id, EntityType type, double x, double y, double z) {
        this.world = world;
        this.id = id;
        this.type = type;
        this.locX = x;
        this.locY = y;
        this.locZ = z;
    }

    public int getId() {
        return id;
    }

    public UUID getUniqueID() {
        return uniqueId;
    }

    public DataWatcher getDataWatcher() {
        return dataWatcher;
    }

    public void setCustomName(String name) {
        dataWatcher.customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        dataWatcher.customNameVisible = visible;
    }

    public void setInvisible(boolean invisible) {
        dataWatcher.invisible = invisible;
    }

    public void setBaby(boolean baby) {
        dataWatcher.baby = baby;
    }

    /** The Bukkit view of this entity, of its type's kind, writing its baby flag here. */
    public CraftEntity getBukkitEntity() {
        return CraftEntity.of(id, uniqueId, type, new Location(world.getWorld(), locX, locY, locZ), this);
    }
}
