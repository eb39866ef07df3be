// Stand-in for org.bukkit.event.world.ChunkLoadEvent of the Bukkit 1.12 API; the flat stand-in
// world keeps every chunk loaded, so the server never fires it.
package org.bukkit.event.world;

import org.bukkit.event.Event;

public class ChunkLoadEvent extends Event {
}
