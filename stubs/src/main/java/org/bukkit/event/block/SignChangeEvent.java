// Stand-in for org.bukkit.event.block.SignChangeEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class SignChangeEvent extends BlockEvent {
    public SignChangeEvent(Block block) {
        super(block);
    }
}
