// Replacement for com.weltalin.tools.eventcontroller.event.TriggerEvent of the com.weltalin.tools
// library: one "event:" line.
package com.weltalin.tools.eventcontroller.event;

import org.bukkit.entity.Player;

public abstract class TriggerEvent {
    private final String line;

    protected TriggerEvent(String line) {
        this.line = line;
    }

    public String getLine() {
        return line;
    }

    public abstract void exeEvent(Player player);
}
