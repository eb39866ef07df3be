// Stand-in for com.comphenix.protocol.PacketType of ProtocolLib (4.x API): the packet types used.
package com.comphenix.protocol;

/**
 * Only three packet types exist in this stub; ProtocolLib declares every protocol packet.
 */
public class PacketType {
    private final String name;

    private PacketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Play {
        private Play() {
        }

        public static final class Server {
            public static final PacketType ENTITY_DESTROY = new PacketType("ENTITY_DESTROY");
            public static final PacketType ANIMATION = new PacketType("ANIMATION");

            private Server() {
            }
        }

        public static final class Client {
            public static final PacketType USE_ENTITY = new PacketType("USE_ENTITY");

            private Client() {
            }
        }
    }
}
