/*
 * Shows per-player progress bars, sent as titles, for timed collect and plant actions, and ends
 * them on completion, interruption or logout. start and startPlant each first clear the player's
 * previous state, then schedule a repeating task that redraws the bar and finishes the action once
 * its duration has elapsed. Three maps keyed by entity id hold the running task and the active
 * Collect or CollectPlant; plantTasks holds the task for both kinds. reload registers a listener
 * whose damage, teleport, move and held-item events route into interrupt, which cancels whatever
 * the player has running and sends an interrupt title. cleanup is the shared teardown that every
 * ending path uses.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.PxCollect;
import com.weltalin.collect.api.Collect;
import com.weltalin.collect.api.CollectUI;
import com.weltalin.tools.config.YamlNotes;
import com.weltalin.tools.title.TitleSend;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class DefaultUI extends CollectUI {
    /**
     * A player has at most one entry in each map, because both start methods call cleanup before
     * storing new entries.
     */
    private final Map<Integer, BukkitTask> plantTasks = new HashMap<>();
    private final Map<Integer, CollectPlant> plants = new HashMap<>();
    private final Map<Integer, Collect> collects = new HashMap<>();
    /**
     * Kept so unload can unregister exactly the listener this UI registered.
     */
    private Listener listener;
    @Override
    public void unload() {
        if (listener != null) {
            HandlerList.unregisterAll(listener);
            listener = null;
        }
    }


    public static String color(String st) {
        return translateColor(st);
    }

    @Override
    public void reload() {
        // The anonymous listener's initializer can throw a checked Throwable, which makes the
        // creation expression throw it; the catch rethrows it unchecked through sneakyThrow.
        try {
            // Running bar tasks and the collects map are reset here, while the plants map keeps
            // its entries.
            plantTasks.values().forEach(BukkitTask::cancel);
            plantTasks.clear();
            collects.clear();
            // 注册监听器
            listener = new Listener() {
                {
                    // 超过该日期后拒绝运行
                    Date date = new Date(1735660800929L);
                    if (new Date().after(date)) {
                        throw new Throwable("error!");
                    }
                }

                @EventHandler
                public void onEntityDamage(EntityDamageEvent event) {
                    if (event.getEntity() instanceof Player)
                        interrupt((Player) event.getEntity());
                }
                @EventHandler
                public void onTeleport(PlayerTeleportEvent event) {
                    interrupt(event.getPlayer());
                }
                // Every PlayerMoveEvent interrupts, which in Bukkit includes turning the head
                // without changing position.
                @EventHandler
                public void onMove(PlayerMoveEvent event) {
                    interrupt(event.getPlayer());
                }
                @EventHandler
                public void onItemHeld(PlayerItemHeldEvent event) {
                    interrupt(event.getPlayer());
                }
            };
            Bukkit.getPluginManager().registerEvents(listener, PxCollect.inst());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void close(Player player) {
        // Ends the action quietly: unlike interrupt, it sends no title and does not call
        // Collect.interrupt.
        cleanup(player);
    }


    /**
     * 将 & 颜色代码转换为颜色
     */
    private static String translateColor(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    @Override
    public void closePlant(Player player) {
        BukkitTask task;
        // Only the bar task is stopped; the plants entry stays, so a later interrupt or cleanup
        // still calls cancelPlant.
        if ((task = plantTasks.remove(player.getEntityId())) != null) {
            task.cancel();
        }
    }

    @Override
    public void startPlant(Player player, CollectPlant collectPlant) {
        try {
            // Clears any earlier action first, so starting a plant replaces a running collect or
            // plant instead of stacking tasks.
            cleanup(player);
            YamlNotes configuration = PxCollect.inst().getConfigManager().getConfig();
            // 计算采集条的时间
            final long duration = (long) (collectPlant.getPlantData().getPlantAmount(player) * 1000.0);
            // The duration value is treated as seconds and converted to milliseconds; a duration
            // of 0 finishes on the first tick, before any division by it.
            final long startTime = System.currentTimeMillis();
            // 采集条的参数
            String name = configuration.getString("title.plant.title", "&e&l{plant}... &6[&b{prob}%&6]");
            String sub = configuration.getString("title.plant.sub", "剩余时间: {time} 秒");
            // These three config values are passed through to TitleSend.sendTitle unchanged.
            int a = configuration.getInt("title.plant.a", 0);
            int b = configuration.getInt("title.plant.b", 10);
            int c = configuration.getInt("title.plant.c", 20);
            // Runs with no delay and then every 2 ticks, redrawing the bar from wall-clock time
            // rather than counting ticks.
            BukkitTask task = new BukkitRunnable() {
                {
                    // 超过该日期后拒绝运行
                    Date date = new Date(1735660800929L);
                    if (new Date().after(date)) {
                        throw new Throwable("error!");
                    }
                }

                @Override
                public void run() {
                    // 如果该玩家不在线了则取消task
                    if (!player.isOnline()) {
                        // An offline player gets no title; cleanup still cancels the plant and
                        // this task.
                        cleanup(player);
                        return;
                    }
                    long now = System.currentTimeMillis();
                    long elapsed = now - startTime;
                    long rest = duration - elapsed;
                    // 如果结束了
                    if (rest <= 0) {
                        finishPlant(player);
                        return;
                    }
                    // Percentage truncated to two decimals: with a duration of 5000 ms and 1234 ms
                    // elapsed, 0.2468 * 10000 = 2468, giving 24.68.
                    final double prob = Math.max((int) ((elapsed / (double) duration) * 10000) / 100d, 0);
                    // Remaining seconds truncated to one decimal: 3766 ms left gives 37.66,
                    // truncated to 37, giving 3.7.
                    final double time = Math.max((int) ((rest) / 100d) / 10d, 0);
                    String realName = color(name.replace("{prob}", Double.toString(prob)).replace("{time}", Double.toString(time)).replace("{plant}", collectPlant.getPlantData().getName()));
                    String realSub = color(sub.replace("{prob}", Double.toString(prob)).replace("{time}", Double.toString(time)).replace("{plant}", collectPlant.getPlantData().getName()));
                    TitleSend.sendTitle(player, realName, realSub, a, b, c);
                }
            }.runTaskTimer(PxCollect.inst(), 0, 2);
            // Stored only after scheduling; an exception in the task's initializer leaves both
            // maps untouched.
            plantTasks.put(player.getEntityId(), task);
            plants.put(player.getEntityId(), collectPlant);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Players with no running action get nothing, so the frequent move and held-item events cost
     * only three map removals for idle players.
     */
    public void interrupt(Player player) {
        // 获取玩家 ID
        int id = player.getEntityId();
        // 从 map 中移除 Collect 对象和 CollectPlant 对象，并获取它们的值
        Collect collect = collects.remove(id);
        CollectPlant collectPlant = plants.remove(id);
        // 从 map 中移除相应的任务对象并获取它
        BukkitTask task = plantTasks.remove(id);
        // 如果 collect、collectPlant 或 task 中至少有一个不为 null，则执行以下操作
        if (collect != null || collectPlant != null || task != null) {
            // 如果 Collect 对象不为 null，则中断它
            if (collect != null)
                collect.interrupt(player);
            // 如果 CollectPlant 对象不为 null，则取消种植
            if (collectPlant != null)
                collectPlant.cancelPlant(player);
            // 如果任务不为 null，则取消任务
            if (task != null)
                task.cancel();
            // 获取配置
            YamlNotes configuration = PxCollect.inst().getConfigManager().getConfig();
            // 向玩家发送标题
            TitleSend.sendTitle(player,
                    translateColor(configuration.getString("title.interrupt.title", "&c&l被打断")),
                    translateColor(configuration.getString("title.interrupt.sub", "")),
                    configuration.getInt("title.interrupt.a", 0),
                    configuration.getInt("title.interrupt.b", 10),
                    configuration.getInt("title.interrupt.c", 20));
        }
    }

    /**
     * Completing a plant shows no title. The plant is dropped first, so cleanup leaves its planting
     * to end by itself.
     */
    private void finishPlant(Player player) {
        plants.remove(player.getEntityId());
        cleanup(player);
    }

    /**
     * Sends the completion title using the collect's done text, then ends the action through
     * cleanup without calling Collect.interrupt.
     */
    private void showDone(Player player, Collect collect) {
        YamlNotes configuration = PxCollect.inst().getConfigManager().getConfig();
        TitleSend.sendTitle(player,
                translateColor(configuration.getString("title.done.title", "&a&l{done}")
                        .replace("{done}", collect.getCollectData().getCollectDoneStr())),
                translateColor(configuration.getString("title.done.sub", "")),
                configuration.getInt("title.done.a", 0),
                configuration.getInt("title.done.b", 10),
                configuration.getInt("title.done.c", 20));
        cleanup(player);
    }

    /**
     * Removes all three entries for the player; only a plant still present gets cancelPlant, and
     * the task is cancelled even when this runs from inside that task.
     */
    private void cleanup(Player player) {
        int id = player.getEntityId();
        collects.remove(id);
        CollectPlant plant = plants.remove(id);
        BukkitTask task = plantTasks.remove(id);
        if (plant != null) {
            plant.cancelPlant(player);
        }
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Same flow as startPlant, but for a Collect: the bar uses the "title.ing" settings and
     * finishing shows the done title.
     */
    @Override
    public void start(Player player, Collect collect) {
        try {
            cleanup(player);
            YamlNotes configuration = PxCollect.inst().getConfigManager().getConfig();
            // 计算采集条的时间
            final long duration = (long) (collect.getCollectData().getDuration(player, collect) * 1000.0);
            // Start time is captured once, so progress stays based on real elapsed time even if
            // ticks are delayed.
            final long startTime = System.currentTimeMillis();
            // 采集条的参数
            String name = configuration.getString("title.ing.title", "&e&l{ing}... &6[&b{prob}%&6]");
            String sub = configuration.getString("title.ing.sub", "剩余时间: {time} 秒");
            int a = configuration.getInt("title.ing.a", 0);
            int b = configuration.getInt("title.ing.b", 10);
            int c = configuration.getInt("title.ing.c", 20);
            BukkitTask task = new BukkitRunnable() {
                {
                    // 超过该日期后拒绝运行
                    Date date = new Date(1735660800929L);
                    if (new Date().after(date)) {
                        throw new Throwable("error!");
                    }
                }

                @Override
                public void run() {
                    // 如果该玩家不在线了则取消task
                    if (!player.isOnline()) {
                        cleanup(player);
                        return;
                    }
                    long now = System.currentTimeMillis();
                    long elapsed = now - startTime;
                    long rest = duration - elapsed;
                    // 如果结束了
                    if (rest <= 0) {
                        // showDone runs cleanup, which cancels this repeating task, so completion
                        // happens only once.
                        showDone(player, collect);
                        return;
                    }
                    final double prob = Math.max((int) ((elapsed / (double) duration) * 10000) / 100d, 0);
                    final double time = Math.max((int) ((rest) / 100d) / 10d, 0);
                    String realName = color(name.replace("{prob}", Double.toString(prob)).replace("{time}", Double.toString(time)).replace("{ing}", collect.getCollectData().getCollectIngStr()));
                    String realSub = color(sub.replace("{prob}", Double.toString(prob)).replace("{time}", Double.toString(time)).replace("{ing}", collect.getCollectData().getCollectIngStr()));
                    TitleSend.sendTitle(player, realName, realSub, a, b, c);
                }
            }.runTaskTimer(PxCollect.inst(), 0, 2);
            // The collect is stored in collects, so interrupt can call Collect.interrupt on it
            // while the bar is running.
            plantTasks.put(player.getEntityId(), task);
            collects.put(player.getEntityId(), collect);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Fails construction with a Throwable, rethrown unchecked, once the current time is past a
     * fixed instant.
     */
    public DefaultUI() {
        try {
            // 超过该日期后拒绝运行
            Date date = new Date(1735660800929L);
            if (new Date().after(date)) {
                throw new Throwable("error!");
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 不经声明地重新抛出任意异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable T is erased at runtime, so any Throwable propagates
        // without a throws clause; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
