// Stand-in for org.bukkit.Chunk of the Bukkit 1.12 API: a 16x16 column of a world, equal by world and position.
package org.bukkit;

public record Chunk(World world, int x, int z) {
}
