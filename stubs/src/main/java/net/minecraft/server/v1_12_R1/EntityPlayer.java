// Stand-in for net.minecraft.server.v1_12_R1.EntityPlayer (NMS): a player's server side.
package net.minecraft.server.v1_12_R1;

public class EntityPlayer {
    public final PlayerConnection playerConnection;

    public EntityPlayer(PlayerConnection playerConnection) {
        this.playerConnection = playerConnection;
    }
}
