// Stand-in for org.bukkit.event.HandlerList of the Bukkit 1.12 API: the handlers registered for one
// event class, run in priority order.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class HandlerList {
    private static final List<HandlerList> ALL = new ArrayList<>();
    private static final Map<Class<?>, HandlerList> BY_CLASS = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority, boolean ignoreCancelled) {
    }

    public HandlerList() {
        ALL.add(this);
    }

    /** The list of the event class's static getHandlerList, or else the one shared by that class. */
    public static HandlerList of(Class<?> eventClass) {
        try {
            return (HandlerList) eventClass.getMethod("getHandlerList").invoke(null);
        } catch (ReflectiveOperationException e) {
            // Bukkit refuses to register for an event class without a static getHandlerList; here
            // such a class gets a shared list.
            return BY_CLASS.computeIfAbsent(eventClass, c -> new HandlerList());
        }
    }

    public void register(Plugin plugin, Listener listener, Method method, EventPriority priority, boolean ignoreCancelled) {
        handlers.add(new Handler(plugin, listener, method, priority, ignoreCancelled));
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public void call(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                System.out.println("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin().getName());
                e.getCause().printStackTrace(System.out);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void unregisterAll(Listener listener) {
        ALL.forEach(list -> list.handlers.removeIf(handler -> handler.listener() == listener));
    }

    public static void unregisterAll(Plugin plugin) {
        ALL.forEach(list -> list.handlers.removeIf(handler -> handler.plugin() == plugin));
    }
}
