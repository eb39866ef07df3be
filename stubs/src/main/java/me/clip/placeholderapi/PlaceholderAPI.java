// Stand-in for me.clip.placeholderapi.PlaceholderAPI of PlaceholderAPI: fills %player_name% and
// %player_level%, and translates '&' colour codes.
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    private PlaceholderAPI() {
    }

    public static String setPlaceholders(Player player, String text) {
        // Fills only these two, where PlaceholderAPI fills every placeholder of its registered
        // expansions.
        String filled = text.replace("%player_name%", player.getName()).replace("%player_level%", Integer.toString(player.getLevel()));
        return ChatColor.translateAlternateColorCodes('&', filled);
    }

    public static List<String> setPlaceholders(Player player, List<String> text) {
        List<String> filled = new ArrayList<>();
        text.forEach(line -> filled.add(setPlaceholders(player, line)));
        return filled;
    }
}
