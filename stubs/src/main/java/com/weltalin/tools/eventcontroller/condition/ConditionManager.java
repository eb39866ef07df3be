// Replacement for com.weltalin.tools.eventcontroller.condition.ConditionManager of the
// com.weltalin.tools library: reads a "<type> <argument>" condition line.
package com.weltalin.tools.eventcontroller.condition;

import org.bukkit.entity.Player;

public final class ConditionManager {
    private ConditionManager() {
    }

    /** "perm <node>" passes for a player with that permission; any other type gives null. */
    public static Condition parse(String line) {
        String[] parts = line.trim().split(" +", 2);
        if (parts.length == 2 && "perm".equalsIgnoreCase(parts[0])) {
            return new Condition(line) {
                @Override
                public boolean conditionPlayer(Player player) {
                    return player.hasPermission(parts[1]);
                }
            };
        }
        return null;
    }
}
