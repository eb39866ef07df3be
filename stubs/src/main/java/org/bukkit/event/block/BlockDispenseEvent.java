// Stand-in for org.bukkit.event.block.BlockDispenseEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockDispenseEvent extends BlockEvent {
    public BlockDispenseEvent(Block block) {
        super(block);
    }
}
