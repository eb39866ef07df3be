// Stand-in for net.minecraft.server.v1_12_R1.Packet (NMS): something sent to a client.
package net.minecraft.server.v1_12_R1;

public interface Packet {
}
