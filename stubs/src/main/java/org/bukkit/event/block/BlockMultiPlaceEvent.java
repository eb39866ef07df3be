// Stand-in for org.bukkit.event.block.BlockMultiPlaceEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class BlockMultiPlaceEvent extends BlockPlaceEvent {
    private final List<BlockState> replaced;

    public BlockMultiPlaceEvent(Block block, List<BlockState> replaced) {
        super(block);
        this.replaced = replaced;
    }

    public List<BlockState> getReplacedBlockStates() {
        // Bukkit returns an unmodifiable copy; here it is the list the caller passed in.
        return replaced;
    }
}
