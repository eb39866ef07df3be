// Stand-in for org.bukkit.event.block.BlockBurnEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockBurnEvent extends BlockEvent {
    public BlockBurnEvent(Block block) {
        super(block);
    }
}
