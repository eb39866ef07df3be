// Stand-in for org.bukkit.plugin.Plugin of the Bukkit 1.12 API.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;

public interface Plugin {
    String getName();

    File getDataFolder();

    boolean isEnabled();

    /** A file packed in the plug-in's jar, or null. */
    InputStream getResource(String name);

    void saveResource(String path, boolean replace);
}
