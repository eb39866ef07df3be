// Stand-in for org.bukkit.event.block.NotePlayEvent of the Bukkit 1.12 API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class NotePlayEvent extends BlockEvent {
    public NotePlayEvent(Block block) {
        super(block);
    }
}
