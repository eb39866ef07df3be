// Stand-in for com.germ.germplugin.api.GermPacketAPI of GermPlugin: what it sends to a player's
// client is shown on the stand-in server as that player's client lines.
package com.germ.germplugin.api;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class GermPacketAPI {
    private GermPacketAPI() {
    }

    public static void sendPlaceholder(Player player, String key, String value) {
        ((CraftPlayer) player).showClient("germ placeholder " + key + " = " + value);
    }

    public static void sendBendAction(Player player, int entityId, String action) {
        ((CraftPlayer) player).showClient("germ bend action " + action + " on entity " + entityId);
    }

    public static void sendBendClear(Player player, int entityId) {
        ((CraftPlayer) player).showClient("germ bend clear on entity " + entityId);
    }
}
