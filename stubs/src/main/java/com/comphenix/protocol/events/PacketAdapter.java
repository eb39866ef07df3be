// Stand-in for com.comphenix.protocol.events.PacketAdapter of ProtocolLib (4.x API): a listener
// for the packets of chosen types.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.List;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter {
    private final Parameters parameters;

    protected PacketAdapter(Parameters parameters) {
        this.parameters = parameters;
    }

    public static Parameters params() {
        return new Parameters();
    }

    public void onPacketReceiving(PacketEvent event) {
    }

    /** Whether packets of that type from clients reach this listener. */
    public boolean receives(PacketType type) {
        return parameters.clientSide && parameters.types.contains(type);
    }

    public static class Parameters {
        private Plugin plugin;
        private boolean clientSide;
        private List<PacketType> types = List.of();

        public Parameters plugin(Plugin plugin) {
            this.plugin = plugin;
            return this;
        }

        public Parameters clientSide() {
            this.clientSide = true;
            return this;
        }

        public Parameters types(PacketType... types) {
            this.types = List.of(types);
            return this;
        }
    }
}
