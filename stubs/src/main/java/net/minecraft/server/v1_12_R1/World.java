// Stand-in for net.minecraft.server.v1_12_R1.World (NMS): the server's side of a Bukkit world.
package net.minecraft.server.v1_12_R1;

public class World {
    private final org.bukkit.World world;

    public World(org.bukkit.World world) {
        this.world = world;
    }

    public org.bukkit.World getWorld() {
        return world;
    }
}
