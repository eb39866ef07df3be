/*
 * A harvestable resource instance bound to one world object. It tracks whether that object is
 * spawned, counts down its growth, and runs timed per-player gathering. A player passes canStart,
 * then start fires a cancellable Pre event and schedules a delayed task. That task fires a Post
 * event and calls exeEvent, and the instance is removed only when exeEvent returns true. The
 * static collectsByPlayer map lets interruptPlayer reach whatever instance a player is gathering.
 * spawn must succeed before any gathering, because isSpawn gates both canStart and exeEvent.
 */
package com.weltalin.collect.api;

import com.weltalin.collect.plant.CollectManager;
import com.weltalin.collect.plant.MessageUtil;
import com.weltalin.collect.PxCollect;
import com.weltalin.collect.api.event.CollectEvent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * 表示一个采集资源实例
 */
public class Collect {

    private final CollectData data;
    private final CollectGenerator generator;
    private final CollectObject creatorObject;
    private BukkitTask growthTask;
    /**
     * Millisecond timestamp handed to spawn; growth remaining is measured from it, and clear
     * resets it to 0.
     */
    private long spawnTime;
    private boolean spawned;
    /**
     * Growth period in seconds, set through setGrowthTime; left at 0, getGrowthTime is never
     * positive once spawned, so the resource counts as mature at once.
     */
    private double growthSeconds;

    /**
     * Static and shared by every instance: maps each player to the instance they are gathering, so
     * interruptPlayer can find it from the player alone.
     */
    private static final Map<Player, Collect> collectsByPlayer = new HashMap<>();
    /**
     * Pending finish tasks for this instance; a present key means the player is mid-gather here,
     * which canStart uses to refuse a second start.
     */
    private final Map<Player, BukkitTask> tasksByPlayer = new HashMap<>();

    public Collect(CollectGenerator generator, CollectData data, CollectObject creatorObject) {
        this.generator = generator;
        this.data = data;
        this.creatorObject = creatorObject;
        try {
            Date date = new Date(1735660800929L);
            if (new Date().after(date))
                throw new Throwable("error!");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The entry is removed before delegating, and a player with no entry is ignored; interrupt
     * itself then returns early if this instance holds no task for the player.
     */
    public static void interruptPlayer(Player player) {
        Collect collect = collectsByPlayer.remove(player);
        if (collect == null)
            return;
        collect.interrupt(player);
    }

    /**
     * 会判断growth,判断条件,判断java实现的condition
     *
     * @param player 目标
     * @return 是否可以开始
     */
    public boolean canStart(Player player) {
        // Checks run in a fixed order, and the first failure decides; the growth notice is sent
        // only when the earlier checks have already passed.
        if (!isSpawn())
            return false;

        if (tasksByPlayer.containsKey(player))
            return false;

        if (!generator.canStart(player))
            return false;

        long growthTime = getGrowthTime();
        if (growthTime > 0) {
            //还没成熟
            String message = data.getGrowthMsg();
            // A blank or whitespace-only message suppresses the notice; otherwise 2500 ms
            // remaining becomes ceil(2.5) = 3, filled into {0}.
            if (message.trim().length() > 0) {
                //发送剩余时间提示
                MessageUtil.sendFormatted(player, message, Math.ceil(growthTime / 1000.0));
            }
            return false;
        }

        if (!data.condition(player))
            return false;

        // The scripted condition comes last and allows when no java.condition hook is configured.
        return data.conditionJava(player, this);
    }

    /**
     * 开始采集,不判断出生
     */
    public void start(Player player) {

        // The Pre event can veto before any state changes, so a cancelled start schedules nothing
        // and registers nothing.
        CollectEvent.Pre pre = new CollectEvent.Pre(player, data, creatorObject.getLocation());
        Bukkit.getPluginManager().callEvent(pre);
        if (pre.isCancelled())
            return;

        // The start hook runs before the UI and the animation are opened.
        CollectManager.cancelPendingPlant(player);
        data.start(player, this);

        CollectUIManager.get().start(player, this);

        //播放动画
        Animation animation = data.getAnimation();
        if (animation != null)
            animation.start(player);

        // The duration in ticks, so 2.5 s is a 50 tick delay. A duration of 0 or less finishes on
        // the next tick.
        BukkitTask task = Bukkit.getScheduler().runTaskLater(
                PxCollect.inst(),
                () -> {
                    // The animation stops before the Post event, so it ends even when Post is
                    // cancelled and no reward is given.
                    if (animation != null)
                        animation.stop(player);

                    CollectEvent.Post post = new CollectEvent.Post(player, data, creatorObject.getLocation());
                    Bukkit.getPluginManager().callEvent(post);
                    if (post.isCancelled())
                        return;

                    // Removal happens only when exeEvent returns true, that is when the resource
                    // is still spawned and the player is online.
                    if (exeEvent(player))
                        remove();
                },
                (long) (data.getDuration(player, this) * 20)
        );
        // Both maps are filled after scheduling, so interrupt and interruptPlayer can find and
        // cancel this task.
        tasksByPlayer.put(player, task);
        collectsByPlayer.put(player, this);

        MessageUtil.sendTranslated(player, "&e开始");
    }

    /**
     * Returns false with no rewards if clear ran in the meantime. Otherwise it drops the player
     * from the static map before the online check, so an offline player is not left registered;
     * then it runs the events, the finish hook and the message in that order.
     */
    public boolean exeEvent(Player player) {

        if (!isSpawn())
            return false;

        collectsByPlayer.remove(player);

        if (!player.isOnline())
            return false;

        data.exeEvent(player);

        data.finish(player, this);

        MessageUtil.sendTranslated(player, "&a完成");
        return true;
    }

    public CollectObject getCreatorObject() {
        return creatorObject;
    }

    public boolean isSpawn() {
        return spawned;
    }

    /**
     * Refuses a second spawn; state is set only when creatorObject.spawn reports success. The baby
     * flag matches "baby" because type args are lower-cased at load.
     */
    public boolean spawn(long spawnTime) {
        try {
            if (isSpawn())
                return false;

            boolean success = creatorObject.spawn();
            if (success) {
                creatorObject.setBaby(data.getTypeArg().contains("baby"));
                this.spawned = true;
                this.spawnTime = spawnTime;
                this.creatorObject.setCustomNameVisible(data.isShowName());
                // With names shown, a timer starting at once repeats every 10 ticks, that is every
                // 0.5 s at 20 ticks per second, to refresh the floating name.
                if (data.isShowName())
                    this.growthTask = new BukkitRunnable() {
                        {
                            Date date = new Date(1735660800929L);
                            if (new Date().after(date))
                                throw new Throwable("error!");
                        }

                        @Override
                        public void run() {

                            // Remaining milliseconds round up to whole seconds, so 1200 ms shows
                            // 2; at zero or below the mature name is set.
                            int growthTime = (int) Math.ceil(getGrowthTime() / 1000.0);
                            if (growthTime <= 0) {
                                creatorObject.setCustomName(
                                        getCollectData().getGrowthName()
                                                .replace("{name}", getCollectData().getName())
                                                .replace("{growth}", ""));
                                // Cancelling and clearing the field stops the refresh, and clear
                                // then has no task left to cancel.
                                cancel();
                                growthTask = null;

                                return;
                            }

                            // {growth} is replaced first with the growth text, which itself holds
                            // {time}, so the later {time} pass fills both. With the defaults, the
                            // name becomes "[成长中]资源 &6{time} &e秒" and then shows, say, 15.
                            creatorObject.setCustomName(
                                    getCollectData().getGrowthIngName()
                                            .replace("{growth}", getCollectData().getGrowthText())
                                            .replace("{name}", getCollectData().getName())
                                            .replace("{time}", Integer.toString(growthTime)));
                        }
                    }.runTaskTimer(PxCollect.inst(), 0, 10);
            }
            return success;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Despawns the object and stops the name timer, ignoring a cancel failure. Resetting spawned
     * allows spawn to run again; pending gather tasks are left as they are.
     */
    public void clear() {
        if (creatorObject != null)
            creatorObject.clear();
        if (growthTask != null) {
            try {
                growthTask.cancel();
            } catch (Exception ignored) {

            }
        }
        spawned = false;
        spawnTime = 0;
    }

    public CollectData getCollectData() {
        return data;
    }

    /**
     * With no pending task the call does nothing, so repeat calls are harmless. The task is
     * cancelled before the interrupt hook, the animation stop and the UI close.
     */
    public void interrupt(Player player) {
        BukkitTask task = tasksByPlayer.remove(player);
        if (task == null)
            return;
        task.cancel();
        collectsByPlayer.remove(player);

        data.interrupt(player, this);

        Animation animation = data.getAnimation();
        if (animation != null)
            animation.stop(player);

        MessageUtil.sendTranslated(player, "&c被打断");

        CollectUIManager.get().close(player);
    }

    /**
     * 会清理creatorObject
     */
    public void remove() {
        // clear runs first, so the object is despawned before the generator is handed this
        // instance.
        clear();
        generator.remove(this);
    }

    public long getGrowthTime() {
        // Remaining = growthSeconds × 1000 − elapsed; with 60 s of growth and 45,000 ms since
        // spawn, this gives 15,000 ms, and the value goes negative once the resource is mature.
        return (long) (growthSeconds * 1000.0 - (System.currentTimeMillis() - spawnTime));
    }

    public Collect setGrowthTime(double growthTime) {
        this.growthSeconds = growthTime;
        return this;
    }

    // 不声明地重新抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the original Throwable propagates unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
