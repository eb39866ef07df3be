// Stand-in for org.bukkit.event.Event of the Bukkit 1.12 API. Events that declare no static
// getHandlerList share one handler list per event class.
package org.bukkit.event;

public abstract class Event {
    public HandlerList getHandlers() {
        return HandlerList.of(getClass());
    }
}
