// Stand-in for org.bukkit.event.block.BlockFromToEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFromToEvent extends BlockEvent {
    public BlockFromToEvent(Block block) {
        super(block);
    }
}
