// Stand-in for org.bukkit.configuration.InvalidConfigurationException of the Bukkit 1.12 API.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
