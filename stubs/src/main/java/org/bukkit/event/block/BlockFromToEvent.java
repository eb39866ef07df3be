// Stand-in for org.bukkit.event.block.BlockFromToEvent of the Bukkit 1.12 API: a liquid flows, or
// a dragon egg teleports, from the block to another.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFromToEvent extends BlockEvent {
    private final Block to;

    public BlockFromToEvent(Block block, Block to) {
        super(block);
        this.to = to;
    }

    public Block getToBlock() {
        return to;
    }
}
