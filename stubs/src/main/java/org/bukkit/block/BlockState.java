// Stand-in for org.bukkit.block.BlockState of the Bukkit 1.12 API.
package org.bukkit.block;

public interface BlockState {
    Block getBlock();
}
