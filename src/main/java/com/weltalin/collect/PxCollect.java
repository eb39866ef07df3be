/*
 * Plugin entry point. The constructor stores the static instance that inst() returns. onEnable
 * loads the config and runs CollectSetup; on success it schedules a full reload, and on failure it
 * disables the plugin. onDisable forwards to the registered listener. The papi helpers fill
 * PlaceholderAPI placeholders when that plugin is enabled, and otherwise only translate '&' color
 * codes.
 */
package com.weltalin.collect;

import com.weltalin.collect.plant.MessageUtil;
import com.weltalin.collect.plant.PlantStateListener;
import com.weltalin.tools.config.ConfigManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PxCollect extends JavaPlugin {
    private ConfigManager configManager;
    /**
     * Set in the constructor, before onEnable; CollectSetup.onReload reaches the config manager
     * through it.
     */
    private static PxCollect inst;
    /**
     * Filled once by setReload during setup; it stays null if setup never got that far, which
     * onDisable checks.
     */
    private PlantStateListener reloader;

    public String papi(Player p, String text) {
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            return PlaceholderAPI.setPlaceholders(p, text);
        }
        // Without PlaceholderAPI, placeholders stay as written and only '&' codes become colors.
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public List<String> papi(Player p, List<String> text) {
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            return PlaceholderAPI.setPlaceholders(p, text);
        }
        return translateColors(text);
    }

    private List<String> translateColors(List<String> text) {
        ArrayList<String> result = new ArrayList<>();
        // Builds a new list and leaves the input list unmodified.
        text.forEach(s -> result.add(ChatColor.translateAlternateColorCodes('&', s)));
        return result;
    }

    public PxCollect() {
        try {
            // inst is assigned before the date check, so it is set even if construction then
            // throws.
            inst = this;
            // refuses to start after the expiry date
            Date date = new Date(1735660800929L);
            if (new Date().after(date)) {
                throw new Throwable("error!");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onEnable() {
        configManager = ConfigManager.getConfigManager(this);
        try {
            // A false return and an exception take the same path: a console error, then the plugin
            // disables itself.
            if (!new CollectSetup().setup(this)) {
                MessageUtil.sendConsoleError("&c插件载入失败!请排查报错!");
                Bukkit.getPluginManager().disablePlugin(this);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtil.sendConsoleError("&c插件载入失败!请排查报错!");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        // Defers the first full reload to a later server tick; reloader was set during setup
        // through setReload.
        Bukkit.getScheduler().runTask(this,()-> this.reloader.onReload());
    }

    public static PxCollect inst() {
        return inst;
    }

    @Override
    public void onDisable() {
        if (reloader != null) {
            reloader.onDisable();
        }
    }

    public void setReload(PlantStateListener reloader) {
        // Only the first listener is kept, and later calls are ignored.
        if (this.reloader == null) {
            this.reloader = reloader;
        }
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
