/*
 * Models one player-owned plant, in which a plant configuration, an object creator and a location
 * combine into a live Collect that grows and, when its lifetime is limited, expires. plant starts
 * a delayed task that, once the planting time passes and the start condition still holds, calls
 * respawn to build the Collect and scheduleTimers to plan its removal and name updates. The
 * collect, removeTask and growthTimer fields are shared state that clearPlant tears down together,
 * and removal also drops the plant from CollectManager. The chained setters must supply data,
 * creator and location before planting or spawning.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.PxCollect;
import com.weltalin.collect.api.Animation;
import com.weltalin.collect.api.Collect;
import com.weltalin.collect.api.CollectData;
import com.weltalin.collect.api.CollectGenerator;
import com.weltalin.collect.api.CollectObject;
import com.weltalin.collect.api.CollectObjectCreator;
import com.weltalin.collect.api.CollectUIManager;

import java.util.Date;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class CollectPlant implements EntityCollectGenerator {
    private final UUID plantId;             // Unique identifier for this plant instance
    private final UUID ownerId;             // The player who planted it

    private Collect collect;                // The live collect object (null if not planted)
    private PlantConfig plantData;          // Plant type configuration
    private CollectObjectCreator objectCreator;
    private Location spawnLocation;

    /**
     * Milliseconds since the epoch; both remaining-time methods measure elapsed time from it.
     */
    private long startTime;                 // Timestamp when spawned
    private double growthTime;              // Growth phase duration (seconds)
    private double lifeTime;                // Lifetime after growth (seconds), 0 = no auto-removal

    private BukkitTask plantTask;           // Pending planting completion task
    private BukkitTask removeTask;          // Scheduled auto-removal when lifetime expires

    /**
     * Any Throwable from the check is rethrown unchecked through sneakyThrow, so callers receive
     * it even though the constructor declares nothing.
     */
    public CollectPlant(UUID plantId, UUID ownerId) {
        this.plantId = plantId;
        this.ownerId = ownerId;
        try {
            // Expiry check
            Date date = new Date(1735660800929L);
            if (new Date().after(date)) {
                throw new Throwable("error!");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public CollectPlant setPlantData(PlantConfig plantData) {
        this.plantData = plantData;
        return this;
    }

    @Override
    public CollectGenerator setObjectCreator(CollectObjectCreator creator) {
        this.objectCreator = creator;
        return this;
    }

    @Override
    public CollectGenerator setSpawnLocation(Location location) {
        this.spawnLocation = location;
        return this;
    }

    public CollectPlant setGrowthTime(double time) {
        this.growthTime = time;
        return this;
    }

    public CollectPlant setLifeTime(double time) {
        this.lifeTime = time;
        return this;
    }

    /**
     * The result depends only on whether the object creator accepts the spawn location.
     */
    public boolean canPlant(Player player) {
        return this.objectCreator.canSpawn(this.spawnLocation);
    }

    /**
     * Uses the stored startTime and growthTime rather than the configuration, so a plant whose
     * times were set through the setters resumes from them. Timers are planned only if the Collect
     * reports a successful spawn.
     */
    public void spawn() {
        var object = objectCreator.create(spawnLocation);
        if (object == null) { return; }
        // Evict the old collect before creating a new one.
        clearPlant();
        collect = new Collect(this, getCollectData(), object);
        object.giveYou(collect);
        collect.setGrowthTime(growthTime);
        if (collect.spawn(startTime)) {
            scheduleTimers();
        }
    }

    /**
     * Clears the live collect and its timers, then drops this plant from CollectManager.
     */
    @Override
    public void remove(Collect collect) {
        clearPlant();
        CollectManager.removePlant(this);
    }

    /**
     * Cancels the removal and name timers along with the collect, so no stale task acts on a later
     * collect. A pending plant task is not cancelled here.
     */
    public void clearPlant() {
        if (collect != null) {
            collect.clear();
            collect = null;
        }

        if (removeTask != null) {
            removeTask.cancel();
            removeTask = null;
        }

        if (growthTimer != null) {
            growthTimer.cancel();
            growthTimer = null;
        }
    }

    /**
     * Starts planting for the online owner and completes it after the planting time.
     */
    public void plant(StartCondition startCondition, Refreshable callback) {
        // Planting needs the owner online, because the start actions, the UI and the animation all
        // target that player.
        Player player = Bukkit.getPlayer(getOwnerId());
        if (player == null || !player.isOnline()) { return; }

        CollectManager.cancelPendingPlant(player);
        plantData.runStart(player);
        CollectUIManager.get().startPlant(player, this);

        // Planting time in seconds is converted to ticks at 20 per second and rounded up: 2.5 s
        // gives 50 ticks, and 2.51 s gives 51.
        long delay = (long) Math.ceil(plantData.getPlantAmount(player) * 20);
        var animation = this.plantData.getAnimation();
        if (animation != null) { animation.start(player); }

        // The task is kept in plantTask so that cancelPlant can stop it before it runs.
        plantTask = Bukkit.getScheduler().runTaskLater(PxCollect.inst(), () -> {
            // An owner who left during the delay gets no collect and no finish actions.
            if (!player.isOnline()) { return; }

            if (animation != null) { animation.stop(player); }
            // The start condition is checked again when planting finishes, not only when it
            // starts.
            if (!startCondition.test(player)) { return; }

            // Respawning comes before the callback so that it sees the new collect.
            respawn(player);
            callback.refresh();
            plantData.triggerEvents(player);
            plantData.runFinish(player);
        }, delay);
    }

    /**
     * Stops the pending planting, the animation and the UI, and runs the interrupt actions. It
     * leaves a collect that is already live untouched.
     */
    public void cancelPlant(Player player) {
        if (plantTask != null) {
            plantTask.cancel();
        }
        var animation = plantData.getAnimation();
        if (animation != null) {
            animation.stop(player);
        }
        plantData.runInterrupt(player);
        CollectUIManager.get().closePlant(player);
    }

    /**
     * Unlike spawn, this re-reads growth and survival time from the configuration for this player.
     * It stamps startTime with the current time only after the Collect reports that it spawned.
     */
    private void respawn(Player player) {
        CollectObject object = objectCreator.create(spawnLocation);
        if (object == null) { return; }
        collect = new Collect(this, getCollectData(), object);
        object.giveYou(collect);
        growthTime = getPlantData().getGrowthAmount(player);
        collect.setGrowthTime(growthTime);
        lifeTime = getPlantData().getSurvivalAmount(player);
        long now = System.currentTimeMillis();
        if (collect.spawn(now)) {
            startTime = now;
            scheduleTimers();
        }
    }

    public void updateForPlayer(Player player) {
        plantData.triggerEvents(player);
    }

    @Override
    public CollectData getCollectData() {
        return plantData.getCollectData();
    }

    public boolean canUse(Player player) {
        return plantData.checkConditions(player);
    }

    /**
     * True only while a collect exists and reports itself spawned.
     */
    public boolean isSpawned() {
        return this.collect != null && this.collect.isSpawn();
    }

    public Collect getCollect() {
        return collect;
    }

    public UUID getPlantId() {
        return plantId;
    }

    public UUID getOwnerId() {
        return ownerId;
    }

    /**
     * Looks the name up through the offline player, so it is available while the owner is away.
     */
    public String getOwnerName() {
        return Bukkit.getOfflinePlayer(getOwnerId()).getName();
    }

    @Override
    public CollectObjectCreator getObjectCreator() {
        return objectCreator;
    }

    public PlantConfig getPlantData() {
        return plantData;
    }

    public double getGrowthTime() {
        return growthTime;
    }

    public double getLifeTime() {
        return lifeTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public CollectPlant setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    @Override
    public Location getSpawnLocation() {
        return spawnLocation;
    }

    @Override
    public void sendInfo(CommandSender sender) {
        MessageUtil.sendTranslated(sender, "种植玩家: {0}", getOwnerName());
    }

    @Override
    public boolean canStart(Player player) {
        // Only the owner may start; anyone else gets a message and false.
        boolean flag = this.ownerId.equals(player.getUniqueId());
        if (!flag) {
            MessageUtil.sendTranslated(player, "这不是你的,无法进行");
        }
        return flag;
    }

    /**
     * Repeating task that rewrites the collect's custom name. It is cancelled by clearPlant, or by
     * itself once the collect is gone.
     */
    private BukkitTask growthTimer;

    /**
     * Plans the removal after growth plus lifetime and, if names are shown, the countdown name
     * updates. The negated comparison below also skips a lifetime of NaN.
     */
    private void scheduleTimers() {
        // Only plants with a limited lifetime are removed automatically.
        if (!(this.getLifeTime() > 0)) { return; }
        // If growth plus lifetime has already passed, the plant is removed at once instead of
        // being scheduled.
        double remaining = this.getRemainingMillis();
        if (remaining <= 0) {
            this.clearPlant();
            CollectManager.removePlant(this);
            return;
        }
        // Milliseconds are converted to ticks at 50 ms each: 45000 ms left gives 900 ticks.
        long rawTicks = (long) (remaining / 50);
        removeTask = Bukkit.getScheduler().runTaskLater(PxCollect.inst(), () -> {
            this.clearPlant();
            CollectManager.removePlant(this);
        }, rawTicks);

        if (!plantData.getCollectData().isShowName()) {
            return;
        }

        // The base name is read once here, so later changes to the name are not picked up by this
        // timer.
        String baseName = getCollectData().getName();
        double growRem = getRemainingGrowthMillis();
        // The first update waits until growth ends (growRem / 50 ticks) and then repeats every 10
        // ticks. For 30 s of growth started 10 s ago, the first update comes after 400 ticks.
        growthTimer = Bukkit.getScheduler().runTaskTimer(PxCollect.inst(), () -> {
            if (collect == null) {
                growthTimer.cancel();
                growthTimer = null;
                return;
            }
            // Rounded up, so 1500 ms left shows 2, and only a fully expired time shows 0 or less.
            int secondsLeft = (int) Math.ceil(this.getRemainingMillis() / 1000.0);
            if (secondsLeft <= 0) {
                // Once time is up, the {growth} placeholder is blanked instead of showing the
                // survival text.
                collect.getCreatorObject().setCustomName(
                        getCollectData().getGrowthName()
                                .replace("{growth}", "")
                                .replace("{name}", baseName)
                                .replace("{owner}", this.getOwnerName())
                                .replace("{time}", Integer.toString(secondsLeft))
                );
                return;
            }
            collect.getCreatorObject().setCustomName(
                    getCollectData().getGrowthName()
                            .replace("{growth}", plantData.getSurvivalText())
                            .replace("{name}", baseName)
                            .replace("{owner}", this.getOwnerName())
                            .replace("{time}", Integer.toString(secondsLeft))
            );
        }, (long) (growRem / 50), 10L);
    }

    /**
     * Counts down across growth and lifetime together. With 30 s growth, 60 s life and 20 s
     * elapsed it returns 70000, and it goes negative once both have passed.
     */
    public long getRemainingMillis() {
        double totalMs = (lifeTime + growthTime) * 1000;
        return (long) (totalMs - (System.currentTimeMillis() - startTime));
    }

    /**
     * Goes negative after growth ends; scheduleTimers uses it only for the first delay of the name
     * timer.
     */
    public long getRemainingGrowthMillis() {
        double totalMs = growthTime * 1000;
        return (long) (totalMs - (System.currentTimeMillis() - startTime));
    }

    /**
     * Rethrows any Throwable without declaring it. The cast to the type variable is erased, so the
     * original object propagates, and the RuntimeException return type lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
