// Stand-in for net.minecraft.server.v1_12_R1.PlayerConnection (NMS): a player's client, shown on
// the stand-in server's output.
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

public class PlayerConnection {
    private final CraftPlayer player;

    public PlayerConnection(CraftPlayer player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        player.showClient("packet " + packet);
    }
}
