// Stand-in for org.bukkit.Material of the Bukkit 1.12 API: the legacy ids and block properties of the
// materials the plug-in's example files and tests use. Flags: b block, s solid, t transparent,
// g gravity, o occluding, u burnable, f flammable.
package org.bukkit;

public enum Material {
    AIR(0, "bt"),
    STONE(1, "bso"),
    GRASS(2, "bso"),
    DIRT(3, "bso"),
    BEDROCK(7, "bso"),
    MELON_BLOCK(103, "bso"),
    SEEDS(295, ""),
    PAPER(339, "");

    private final int id;
    private final String flags;

    Material(int id, String flags) {
        this.id = id;
        this.flags = flags;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public boolean isBlock() {
        return flags.contains("b");
    }

    public boolean isSolid() {
        return flags.contains("s");
    }

    public boolean isTransparent() {
        return flags.contains("t");
    }

    public boolean hasGravity() {
        return flags.contains("g");
    }

    public boolean isOccluding() {
        return flags.contains("o");
    }

    public boolean isBurnable() {
        return flags.contains("u");
    }

    public boolean isFlammable() {
        return flags.contains("f");
    }
}
