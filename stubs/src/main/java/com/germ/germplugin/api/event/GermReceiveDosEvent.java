// Stand-in for com.germ.germplugin.api.event.GermReceiveDosEvent of GermPlugin: a dos sent by a
// player's client.
package com.germ.germplugin.api.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class GermReceiveDosEvent extends Event {
    private final Player player;
    private final String dosId;

    public GermReceiveDosEvent(Player player, String dosId) {
        this.player = player;
        this.dosId = dosId;
    }

    public Player getPlayer() {
        return player;
    }

    public String getDosId() {
        return dosId;
    }
}
