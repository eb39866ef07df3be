// Stand-in for org.bukkit.event.block.BlockIgniteEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockIgniteEvent extends BlockEvent {
    public BlockIgniteEvent(Block block) {
        super(block);
    }
}
