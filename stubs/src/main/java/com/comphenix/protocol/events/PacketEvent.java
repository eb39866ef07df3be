// Stand-in for com.comphenix.protocol.events.PacketEvent of ProtocolLib (4.x API).
package com.comphenix.protocol.events;

import org.bukkit.entity.Player;

/**
 * This stub keeps no cancelled flag, unlike ProtocolLib's event.
 */
public class PacketEvent {
    private final PacketContainer packet;
    private final Player player;

    public PacketEvent(PacketContainer packet, Player player) {
        this.packet = packet;
        this.player = player;
    }

    public PacketContainer getPacket() {
        return packet;
    }

    public Player getPlayer() {
        return player;
    }
}
