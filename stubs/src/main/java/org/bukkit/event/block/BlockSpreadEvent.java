// Stand-in for org.bukkit.event.block.BlockSpreadEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

/**
 * Unlike Bukkit, which also takes and returns the new block state, this stub keeps only the
 * source.
 */
public class BlockSpreadEvent extends BlockFormEvent {
    private final Block source;

    public BlockSpreadEvent(Block block, Block source) {
        super(block);
        this.source = source;
    }

    public Block getSource() {
        return source;
    }
}
