// Stand-in for net.minecraft.server.v1_12_R1.DataWatcher (NMS): the entity values sent to clients.
package net.minecraft.server.v1_12_R1;

public class DataWatcher {
    String customName = "";
    boolean customNameVisible;
    boolean invisible;
    boolean baby;

    @Override
    public String toString() {
        return "name=" + customName + " nameVisible=" + customNameVisible + " invisible=" + invisible + " baby=" + baby;
    }
}
