// Replacement for com.weltalin.tools.holo.Hologram of the com.weltalin.tools library: floating
// lines shown to chosen players (on the stand-in server, printed as those players' client lines).
package com.weltalin.tools.holo;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Hologram {
    private final Location location;
    private final String[] lines;
    private final double spacing;

    public Hologram(Location location, String[] lines, double spacing) {
        this.location = location;
        this.lines = lines;
        this.spacing = spacing;
    }

    /** Shows the lines, or the player's own lines when given, top line at the location. */
    public void showPlayer(Player player, String[] playerLines) {
        String[] shown = playerLines == null ? lines : playerLines;
        for (int i = 0; i < shown.length; i++) {
            ((CraftPlayer) player).showClient("hologram at " + location.clone().add(0, -i * spacing, 0) + ": " + shown[i]);
        }
    }

    public void hidePlayer(Player player) {
        ((CraftPlayer) player).showClient("hologram at " + location + " removed");
    }
}
