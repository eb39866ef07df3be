// Stand-in for org.bukkit.block.Block of the Bukkit 1.12 API: one block position of a flat world,
// equal by world and position; its type and legacy data live in the world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;

public record Block(CraftWorld world, int x, int y, int z) {
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return world.getType(this);
    }

    public byte getData() {
        return world.getData(this);
    }

    /** Like the server, a new type starts with data 0. */
    public void setType(Material type) {
        world.setBlock(this, type, (byte) 0);
    }

    public void setData(byte data) {
        world.setBlock(this, getType(), data);
    }
}
