// Stand-in for org.bukkit.craftbukkit.v1_12_R1.CraftWorld: a flat world (bedrock at y 0, stone 1 to
// 59, dirt 60 to 62, grass 63, air above) whose changed blocks and entities live in memory.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_12_R1.EntityLiving;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class CraftWorld implements World {
    private final CraftServer server;
    private final String name;
    private final net.minecraft.server.v1_12_R1.World handle = new net.minecraft.server.v1_12_R1.World(this);
    private final Map<Block, Material> types = new HashMap<>();
    private final Map<Block, Byte> data = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(Block block) {
        int y = block.y();
        Material generated = y == 0 ? Material.BEDROCK : y > 0 && y < 60 ? Material.STONE
                : y >= 60 && y < 63 ? Material.DIRT : y == 63 ? Material.GRASS : Material.AIR;
        return types.getOrDefault(block, generated);
    }

    public byte getData(Block block) {
        return data.getOrDefault(block, (byte) 0);
    }

    public void setBlock(Block block, Material type, byte value) {
        types.put(block, type);
        data.put(block, value);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        entities.stream().filter(e -> e instanceof Player).forEach(e -> players.add((Player) e));
        return players;
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            // Only each entity's location point is tested against the box here, while CraftBukkit
            // tests the entities' bounding boxes against it.
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) {
                near.add(entity);
            }
        }
        return near;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        // Any type is accepted here, PLAYER included, and no spawn event fires; CraftBukkit throws
        // for a type it cannot create.
        CraftEntity entity = CraftEntity.of(server.nextEntityId(), null, type, location.clone(), null);
        entities.add(entity);
        return entity;
    }

    /** A living entity of the server's side that is not added to the world. */
    public EntityLiving createEntity(Location location, Class<? extends Entity> type) {
        EntityType entityType = Arrays.stream(EntityType.values()).filter(t -> t.getEntityClass() == type).findFirst().orElseThrow();
        return new EntityLiving(handle, server.nextEntityId(), entityType, location.getX(), location.getY(), location.getZ());
    }
}
