// Stand-in for org.bukkit.event.block.BlockGrowEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockGrowEvent extends BlockEvent {
    public BlockGrowEvent(Block block) {
        super(block);
    }
}
