// Replacement for com.weltalin.tools.config.ConfigManager of the com.weltalin.tools library: one
// per plug-in, it keeps the plug-in's YAML files under its data folder, cached by path.
package com.weltalin.tools.config;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.plugin.Plugin;

public class ConfigManager {
    private static final Map<Plugin, ConfigManager> MANAGERS = new HashMap<>();
    private final Plugin plugin;
    private final PluginLogger logger;
    private final Map<String, YamlNotes> configs = new HashMap<>();

    private ConfigManager(Plugin plugin) {
        this.plugin = plugin;
        this.logger = new PluginLogger(plugin);
    }

    public static ConfigManager getConfigManager(Plugin plugin) {
        return MANAGERS.computeIfAbsent(plugin, ConfigManager::new);
    }

    public PluginLogger getLogger() {
        return logger;
    }

    /** config.yml, written from the jar's copy when missing. */
    public YamlNotes getConfig() {
        return getConfig("config");
    }

    public YamlNotes getLang() {
        return getConfig("lang");
    }

    public YamlNotes getConfig(String path) {
        return getConfig(path, true);
    }

    /**
     * data folder/path.yml, created empty when missing, or first copied from the jar's resource of
     * that name when copyDefault is set and the jar has one.
     */
    public YamlNotes getConfig(String path, boolean copyDefault) {
        return configs.computeIfAbsent(path, p -> {
            YamlNotes notes = new YamlNotes(file(p));
            String resource = p.replace(File.separatorChar, '/') + ".yml";
            if (!notes.getFile().exists() && copyDefault && plugin.getResource(resource) != null) {
                plugin.saveResource(resource, false);
            }
            if (notes.getFile().exists()) {
                load(notes);
            } else {
                notes.save();
            }
            return notes;
        });
    }

    public YamlNotes loadFile(File file) {
        YamlNotes notes = new YamlNotes(file);
        load(notes);
        return notes;
    }

    /** Reads every cached file again. */
    public void reload() {
        configs.values().forEach(this::load);
    }

    /** Drops the path from the cache, giving what was cached there, or null. */
    public YamlNotes remove(String path) {
        return configs.remove(path);
    }

    private File file(String path) {
        return new File(plugin.getDataFolder(), path + ".yml");
    }

    private void load(YamlNotes notes) {
        try {
            notes.load();
        } catch (IOException | InvalidConfigurationException e) {
            logger.warn("Cannot load " + notes.getFile() + ": " + e.getMessage());
        }
    }
}
