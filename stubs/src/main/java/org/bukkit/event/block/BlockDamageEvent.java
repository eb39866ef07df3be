// Stand-in for org.bukkit.event.block.BlockDamageEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockDamageEvent extends BlockEvent {
    public BlockDamageEvent(Block block) {
        super(block);
    }
}
