// Stand-in for org.bukkit.plugin.PluginManager of the Bukkit 1.12 API: loads plug-ins from their
// plugin.yml, enables them in dependency order and passes events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * PluginManager is a class here, while Bukkit's is an interface implemented by
 * SimplePluginManager.
 */
public class PluginManager {
    private final File folder;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private ClassLoader lastLoader = getClass().getClassLoader();

    public PluginManager(File folder) {
        this.folder = folder;
    }

    /**
     * Loads the plug-in in a jar or classes folder. Its classes see those of the plug-ins loaded
     * before it, and the folder's classes already on the server's class path stay the same
     * classes, as the loader asks its parent, the last plug-in's loader, first.
     */
    public JavaPlugin loadPlugin(File file) {
        try {
            URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, lastLoader);
            YamlConfiguration description = new YamlConfiguration();
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                description.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            Class<?> main = Class.forName(description.getString("main"), true, loader);
            JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
            addPlugin(plugin, description, loader);
            lastLoader = loader;
            return plugin;
        } catch (Throwable e) {
            // Any failure is printed and gives null, while Bukkit's loadPlugin throws an
            // exception.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            System.out.println("Could not load '" + file + "': " + cause);
            return null;
        }
    }

    public void addPlugin(JavaPlugin plugin, YamlConfiguration description, URLClassLoader loader) {
        plugin.init(description, new File(folder, description.getString("name")), loader);
        plugins.put(plugin.getName(), plugin);
    }

    /** Enables each plug-in after those it depends on, and drops those missing a hard dependency. */
    public void enablePlugins() {
        List<JavaPlugin> waiting = new ArrayList<>(plugins.values());
        waiting.removeIf(JavaPlugin::isEnabled);
        while (!waiting.isEmpty()) {
            JavaPlugin next = waiting.stream()
                    .filter(p -> dependencies(p).stream().noneMatch(d -> waiting.stream().anyMatch(w -> w.getName().equals(d))))
                    .findFirst().orElse(waiting.get(0));
            waiting.remove(next);
            List<String> missing = new ArrayList<>(next.getDescription().getStringList("depend"));
            missing.removeIf(plugins::containsKey);
            if (!missing.isEmpty()) {
                System.out.println("Could not load '" + next.getName() + "': Unknown dependency " + missing);
                plugins.remove(next.getName());
                continue;
            }
            enablePlugin(next);
        }
    }

    private static List<String> dependencies(JavaPlugin plugin) {
        List<String> names = new ArrayList<>(plugin.getDescription().getStringList("depend"));
        names.addAll(plugin.getDescription().getStringList("softdepend"));
        return names;
    }

    public void enablePlugin(JavaPlugin plugin) {
        System.out.println("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getString("version"));
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            System.out.println("Error occurred while enabling " + plugin.getName());
            e.printStackTrace(System.out);
            disablePlugin(plugin);
        }
    }

    public void disablePlugins() {
        List<JavaPlugin> list = new ArrayList<>(plugins.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            disablePlugin(list.get(i));
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            System.out.println("[" + plugin.getName() + "] Disabling " + plugin.getName());
            try {
                ((JavaPlugin) plugin).setEnabled(false);
            } catch (Throwable e) {
                System.out.println("Error occurred while disabling " + plugin.getName());
                e.printStackTrace(System.out);
            }
            HandlerList.unregisterAll(plugin);
            Bukkit.getScheduler().cancelTasks(plugin);
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public List<JavaPlugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    /**
     * Listeners are registered even for a plug-in that is not enabled, while Bukkit's throws
     * IllegalPluginAccessException in that case.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    method.setAccessible(true);
                    HandlerList.of(method.getParameterTypes()[0]).register(plugin, listener, method, handler.priority(), handler.ignoreCancelled());
                }
            }
        }
    }

    public void callEvent(Event event) {
        event.getHandlers().call(event);
    }
}
