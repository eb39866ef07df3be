// Stand-in for org.bukkit.Material of the Bukkit 1.12 API: the legacy ids and block properties of the
// materials the plug-in's example files and tests use. Flags: b block, s solid, t transparent,
// g gravity, o occluding, u burnable, f flammable.
package org.bukkit;

public enum Material {
    AIR(0, "bt"),
    STONE(1, "bso"),
    GRASS(2, "bso"),
    DIRT(3, "bso"),
    COBBLESTONE(4, "bso"),
    WOOD(5, "bsouf"),
    SAPLING(6, "bt"),
    BEDROCK(7, "bso"),
    SAND(12, "bsgo"),
    GRAVEL(13, "bsgo"),
    GOLD_ORE(14, "bso"),
    IRON_ORE(15, "bso"),
    COAL_ORE(16, "bso"),
    LOG(17, "bsouf"),
    LEAVES(18, "bsuf"),
    GLASS(20, "bs"),
    LONG_GRASS(31, "btuf"),
    WOOL(35, "bsouf"),
    YELLOW_FLOWER(37, "bt"),
    RED_ROSE(38, "bt"),
    DIAMOND_ORE(56, "bso"),
    CROPS(59, "bt"),
    PUMPKIN(86, "bso"),
    MELON_BLOCK(103, "bso"),
    APPLE(260, ""),
    DIAMOND(264, ""),
    STICK(280, ""),
    SEEDS(295, ""),
    WHEAT(296, ""),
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
