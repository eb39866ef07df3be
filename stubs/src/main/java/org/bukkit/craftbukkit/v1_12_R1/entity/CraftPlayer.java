// Stand-in for org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer: a player joined at the console;
// what reaches the player's client is printed as a line naming the player.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayer extends CraftEntity implements Player {
    private final CraftServer server;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(this));
    private boolean online = true;

    public CraftPlayer(CraftServer server, int id, String name, Location location) {
        super(id, offlineId(name), EntityType.PLAYER, location);
        this.server = server;
        this.name = name;
    }

    /** The unique id an offline-mode server gives a name. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    /** Shows a line on this player's client. */
    public void showClient(String line) {
        System.out.println("[" + name + "] " + line);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public void sendMessage(String message) {
        showClient(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // The permission asked for is ignored here and only operator status counts, unlike
        // Bukkit's permission checks.
        return server.isOp(name);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public int getLevel() {
        // Always 0 here, whereas CraftBukkit gives the player's experience level.
        return 0;
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade and stay times are ignored here.
        showClient("title " + title + " | " + subtitle);
    }

    @Override
    public String toString() {
        return "player " + getEntityId() + " " + name + " at " + getLocation();
    }
}
