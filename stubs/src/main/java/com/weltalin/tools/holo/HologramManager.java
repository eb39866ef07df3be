// Replacement for com.weltalin.tools.holo.HologramManager of the com.weltalin.tools library.
package com.weltalin.tools.holo;

import org.bukkit.Location;

public final class HologramManager {
    private HologramManager() {
    }

    /** Lines from the location down, spacing blocks apart. */
    public static Hologram createHolo1(Location location, String[] lines, double spacing) {
        return new Hologram(location.clone(), lines, spacing);
    }
}
