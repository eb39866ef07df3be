// Stand-in for org.bukkit.event.block.BlockFormEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFormEvent extends BlockEvent {
    public BlockFormEvent(Block block) {
        super(block);
    }
}
