// Stand-in for org.bukkit.event.block.BlockFadeEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFadeEvent extends BlockEvent {
    public BlockFadeEvent(Block block) {
        super(block);
    }
}
