// Stand-in for net.minecraft.server.v1_12_R1.PacketPlayOutSpawnEntityLiving (NMS).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutSpawnEntityLiving implements Packet {
    private final String text;

    public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
        // Keeps only this text, while the server's packet holds the entity's fields for sending.
        text = "spawn entity " + entity.getId() + " at " + entity.locX + "," + entity.locY + "," + entity.locZ + " " + entity.getDataWatcher();
    }

    @Override
    public String toString() {
        return text;
    }
}
