// Stand-in for org.bukkit.event.block.LeavesDecayEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class LeavesDecayEvent extends BlockEvent {
    public LeavesDecayEvent(Block block) {
        super(block);
    }
}
