// Stand-in for org.bukkit.event.EventPriority of the Bukkit 1.12 API: handlers run from LOWEST to MONITOR.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
