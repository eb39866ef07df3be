// Stand-in for com.comphenix.protocol.ProtocolManager of ProtocolLib (4.x API): packets sent to a
// player are shown on the stand-in server as that player's client lines; packets a client sends
// reach the listeners registered for them.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ProtocolManager {
    private final List<PacketAdapter> listeners = new ArrayList<>();

    public void sendServerPacket(Player player, PacketContainer packet) throws InvocationTargetException {
        ((CraftPlayer) player).showClient("packet " + packet);
    }

    /** A packet from the player's client, passed to the client-side listeners of its type. */
    public void receiveClientPacket(Player player, PacketContainer packet) {
        new ArrayList<>(listeners).stream().filter(l -> l.receives(packet.getType()))
                .forEach(l -> l.onPacketReceiving(new PacketEvent(packet, player)));
    }

    public void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
    }

    public void removePacketListener(PacketAdapter listener) {
        listeners.remove(listener);
    }
}
