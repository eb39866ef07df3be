// Replacement for com.weltalin.tools.config.YamlNotes of the com.weltalin.tools library: a YAML
// configuration bound to its file.
package com.weltalin.tools.config;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class YamlNotes extends YamlConfiguration {
    private final File file;

    public YamlNotes(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void load() throws IOException, InvalidConfigurationException {
        load(file);
    }

    /** A failed write is reported on the console. */
    public void save() {
        try {
            save(file);
        } catch (IOException e) {
            System.out.println("Cannot save " + file + ": " + e.getMessage());
        }
    }
}
