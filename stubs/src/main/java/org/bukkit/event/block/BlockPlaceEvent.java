// Stand-in for org.bukkit.event.block.BlockPlaceEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockPlaceEvent extends BlockEvent {
    public BlockPlaceEvent(Block block) {
        super(block);
    }
}
