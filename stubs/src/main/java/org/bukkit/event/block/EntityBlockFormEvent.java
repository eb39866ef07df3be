// Stand-in for org.bukkit.event.block.EntityBlockFormEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class EntityBlockFormEvent extends BlockFormEvent {
    public EntityBlockFormEvent(Block block) {
        super(block);
    }
}
