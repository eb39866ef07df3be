// Stand-in for net.minecraft.server.v1_12_R1.PacketPlayOutEntityMetadata (NMS).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutEntityMetadata implements Packet {
    private final String text;

    /**
     * Ignores all; the server sends only the changed values when it is false.
     */
    public PacketPlayOutEntityMetadata(int entityId, DataWatcher watcher, boolean all) {
        text = "metadata of entity " + entityId + " " + watcher;
    }

    @Override
    public String toString() {
        return text;
    }
}
