// Stand-in for org.bukkit.event.block.BlockBreakEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockBreakEvent extends BlockEvent {
    public BlockBreakEvent(Block block) {
        super(block);
    }
}
