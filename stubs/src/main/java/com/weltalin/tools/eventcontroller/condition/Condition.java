// Replacement for com.weltalin.tools.eventcontroller.condition.Condition of the com.weltalin.tools
// library: one "condition:" line.
package com.weltalin.tools.eventcontroller.condition;

import org.bukkit.entity.Player;

public abstract class Condition {
    private final String line;

    protected Condition(String line) {
        this.line = line;
    }

    public String getLine() {
        return line;
    }

    public abstract boolean conditionPlayer(Player player);
}
