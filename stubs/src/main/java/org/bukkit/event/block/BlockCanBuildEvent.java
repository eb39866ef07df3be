// Stand-in for org.bukkit.event.block.BlockCanBuildEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

/**
 * Cancellable here, which Bukkit's is not.
 */
public class BlockCanBuildEvent extends BlockEvent {
    private boolean buildable = true;

    public BlockCanBuildEvent(Block block) {
        super(block);
    }

    public void setBuildable(boolean buildable) {
        this.buildable = buildable;
    }
}
