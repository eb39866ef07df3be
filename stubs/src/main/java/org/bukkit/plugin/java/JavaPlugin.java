// Stand-in for org.bukkit.plugin.java.JavaPlugin of the Bukkit 1.12 API: a plug-in loaded from a
// jar (or classes folder) with its plugin.yml, its data folder and its commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private YamlConfiguration description;
    private File dataFolder;
    private URLClassLoader loader;
    private boolean enabled;
    private YamlConfiguration config;
    private final List<PluginCommand> commands = new ArrayList<>();

    /** Called by the server once the plug-in's main class is constructed. */
    public final void init(YamlConfiguration description, File dataFolder, URLClassLoader loader) {
        this.name = description.getString("name");
        this.description = description;
        this.dataFolder = dataFolder;
        this.loader = loader;
        if (description.isConfigurationSection("commands")) {
            for (String command : description.getConfigurationSection("commands").getKeys(false)) {
                commands.add(new PluginCommand(command, description.getStringList("commands." + command + ".aliases"), this));
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    public YamlConfiguration getDescription() {
        return description;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    /** The command of that name or alias declared in plugin.yml. */
    public PluginCommand getCommand(String name) {
        return commands.stream().filter(command -> command.matches(name)).findFirst().orElse(null);
    }

    @Override
    public InputStream getResource(String name) {
        try {
            // findResource searches only this plug-in's own jar or folder and not its parent
            // loaders, unlike Bukkit's, which calls getResource on the class loader.
            URL url = loader == null ? null : loader.findResource(name);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void saveResource(String path, boolean replace) {
        File out = new File(dataFolder, path);
        try (InputStream in = getResource(path)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found in " + name);
            }
            // An existing file is kept without a word here, while Bukkit's logs a warning that it
            // already exists.
            if (!out.exists() || replace) {
                out.getParentFile().mkdirs();
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** config.yml of the data folder, or the jar's copy while the data folder has none. */
    public YamlConfiguration getConfig() {
        // Unlike Bukkit's, the jar's config.yml is never set as defaults behind the data folder's
        // file, so its keys are read only while that file is absent.
        if (config == null) {
            config = new YamlConfiguration();
            File file = new File(dataFolder, "config.yml");
            try (InputStream in = file.exists() ? Files.newInputStream(file.toPath()) : getResource("config.yml")) {
                if (in != null) {
                    config.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } catch (IOException | InvalidConfigurationException e) {
                System.out.println("Cannot load " + file + ": " + e.getMessage());
            }
        }
        return config;
    }
}
