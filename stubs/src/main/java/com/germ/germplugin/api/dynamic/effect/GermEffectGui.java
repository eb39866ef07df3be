// Stand-in for com.germ.germplugin.api.dynamic.effect.GermEffectGui of GermPlugin: a GUI shown at
// a place of the world.
package com.germ.germplugin.api.dynamic.effect;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class GermEffectGui {
    private final String id;
    private String source;

    public GermEffectGui(String id) {
        this.id = id;
    }

    /** The GUI of that source, or null for an empty one. */
    public GermEffectGui loadSrc(String name, YamlConfiguration source) {
        if (source.getKeys(false).isEmpty()) {
            return null;
        }
        this.source = name;
        return this;
    }

    public void spawnToLocation(Player player, Location location) {
        ((CraftPlayer) player).showClient("germ gui " + id + " (" + source + ") at " + location);
    }
}
