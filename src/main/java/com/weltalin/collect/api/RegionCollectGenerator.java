/*
 * Runs one resource point from its YAML file. load rebuilds the point from the file's keys. start
 * rescans the area and then polls trySpawn once a second. Each spawned object is wrapped in a
 * Collect that reports back through remove when it is collected. The collects list is what the
 * spawn gates, the saved uids and the info output all read, and save rewrites every setting plus
 * those uids after each spawn, removal and stop. The setters only change fields: offsets reach the
 * tracker only through cal, and nothing is written to disk until save runs.
 */
package com.weltalin.collect.api;

import com.weltalin.collect.PxCollect;
import com.weltalin.collect.plant.CollectManager;
import com.weltalin.collect.plant.MessageUtil;
import com.weltalin.collect.plant.RegionSpawnTracker;
import com.weltalin.tools.config.YamlNotes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitTask;

/**
 * 资源点: every second, while fewer than max objects live and no cooldown runs, it spawns its
 * collect's object at a place of its area (origin+left to origin+right) that passes the spawn
 * rules, with the set chance. Its settings and the uids of its live objects are kept in its file.
 */
public class RegionCollectGenerator implements CollectGenerator {
    private final YamlNotes file;
    private final CollectData data;
    private final RegionSpawnTracker tracker;
    /**
     * Live objects of this point. Its size is compared with max before each spawn, and it is the
     * source of the uids list that save writes.
     */
    private final List<Collect> collects = new ArrayList<>();
    private final Random random = new Random();
    private CollectObjectCreator objectCreator;
    private Location spawnLocation;
    private int max = 1;
    private int cooldown;
    private double growth;
    private double probability = 1;
    // left corner
    private double offsetX;
    private double offsetY;
    private double offsetZ;
    // right corner
    private double offsetX1;
    private double offsetY1;
    private double offsetZ1;
    /**
     * Epoch milliseconds before which trySpawn refuses to spawn. It is 0 until the first remove,
     * so a fresh point is never held back by a cooldown.
     */
    private long cooldownEnd;
    private BukkitTask task;

    /**
     * A new point spawns up to 1 object, with no cooldown, chance 1 a second, the collect's growth,
     * and an area of the origin's block.
     */
    public RegionCollectGenerator(YamlNotes file, CollectData data) {
        this.file = file;
        this.data = data;
        try {
            // refuses to be created after the expiry date
            Date date = new Date(1735660800929L);
            if (new Date().after(date)) {
                throw new Throwable("error!");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
        // Starts from the collect's growth; load may replace it with the file's growth key.
        this.growth = data.getGrowth();
        this.tracker = new RegionSpawnTracker(this);
    }

    /**
     * The point saved in the file, or null when its collect is no longer loaded or its creator
     * cannot be built. The objects a stop left behind are cleared by their uids.
     */
    public static RegionCollectGenerator load(YamlNotes file) {
        // An unknown or missing collect id yields null, and so does a creator the manager cannot
        // build, so callers must handle a null point.
        CollectData data = CollectManager.getCollectData(file.getString("collect", ""));
        if (data == null) {
            return null;
        }
        CollectObjectCreator creator = CollectManager.createObjectCreator(data);
        if (creator == null) {
            return null;
        }
        RegionCollectGenerator generator = new RegionCollectGenerator(file, data);
        // The world is looked up by its saved name, and each position key defaults to 0 when it is
        // absent.
        generator.setSpawnLocation(new Location(Bukkit.getWorld(file.getString("loc.world", "")),
                file.getDouble("loc.x", 0), file.getDouble("loc.y", 0), file.getDouble("loc.z", 0)));
        generator.setObjectCreator(creator);
        generator.max = file.getInt("max", 1);
        generator.cooldown = file.getInt("cooldown", 0);
        generator.growth = file.getDouble("growth", data.getGrowth());
        generator.probability = file.getDouble("probability", 1);
        generator.offsetX = file.getDouble("left.x", 0);
        generator.offsetY = file.getDouble("left.y", 0);
        generator.offsetZ = file.getDouble("left.z", 0);
        generator.offsetX1 = file.getDouble("right.x", 0);
        generator.offsetY1 = file.getDouble("right.y", 0);
        generator.offsetZ1 = file.getDouble("right.z", 0);
        // Each uid still in the file belongs to an object of an earlier run. The creator clears
        // them here, before the point is started and can spawn anything new.
        file.getStringList("uids").forEach(creator::clearLastUid);
        return generator;
    }

    public void start() {
        // cal must run before the timer so that the first trySpawn picks from a scanned area. The
        // task first fires after 20 ticks and then every 20 ticks.
        cal();
        tracker.registerListener();
        task = Bukkit.getScheduler().runTaskTimer(PxCollect.inst(), this::trySpawn, 20, 20);
    }

    private void trySpawn() {
        // Three gates, in order: the live count, the cooldown, and the chance. nextDouble is in
        // [0,1), so probability 1 always passes, 0 never does, and 0.25 passes on about one second
        // in four.
        if (collects.size() >= max || System.currentTimeMillis() < cooldownEnd || random.nextDouble() >= probability) {
            return;
        }
        // A null location means the tracker has no place that passes the rules, so this attempt is
        // skipped until the next second.
        Location location = tracker.pickSpawnLocation();
        if (location == null) {
            return;
        }
        CollectObject object = objectCreator.create(location);
        if (object == null) {
            return;
        }
        Collect collect = new Collect(this, data, object);
        // The object is linked to its Collect and the growth time is set before spawn, which
        // receives the current time as its start.
        object.giveYou(collect);
        collect.setGrowthTime(growth);
        // Only a successful spawn is kept and saved; on false the object is simply dropped.
        if (collect.spawn(System.currentTimeMillis())) {
            collects.add(collect);
            save();
        }
    }

    /**
     * Clears every live object; they are saved as gone.
     */
    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        // Every live object is cleared before the list is emptied, so the save below writes an
        // empty uids list.
        collects.forEach(Collect::clear);
        collects.clear();
        tracker.dispose();
        save();
    }

    /**
     * A collected object is dropped, and the cooldown starts.
     */
    @Override
    public void remove(Collect collect) {
        collects.remove(collect);
        // Seconds are widened to long before multiplying so that large cooldowns don't overflow
        // int. With cooldown 30, trySpawn stays blocked for 30000 ms after this call. The cooldown
        // starts even if the collect was not in the list.
        cooldownEnd = System.currentTimeMillis() + cooldown * 1000L;
        save();
    }

    /**
     * Hands the corners to the tracker and rescans the area.
     */
    public void cal() {
        // The offset setters don't reach the tracker. After changing a corner, call cal so that
        // the tracker takes the new bounds and rescans.
        tracker.setMinX(offsetX).setMinY(offsetY).setMinZ(offsetZ)
                .setMaxX(offsetX1).setMaxY(offsetY1).setMaxZ(offsetZ1);
        tracker.rescan();
    }

    public void save() {
        // Needs a spawn location with a world. Every setting is written, so the file matches the
        // fields after each save.
        file.set("loc.world", spawnLocation.getWorld().getName());
        file.set("loc.x", spawnLocation.getX());
        file.set("loc.y", spawnLocation.getY());
        file.set("loc.z", spawnLocation.getZ());
        file.set("collect", data.getId());
        file.set("max", max);
        file.set("cooldown", cooldown);
        file.set("growth", growth);
        file.set("probability", probability);
        file.set("left.x", offsetX);
        file.set("left.y", offsetY);
        file.set("left.z", offsetZ);
        file.set("right.x", offsetX1);
        file.set("right.y", offsetY1);
        file.set("right.z", offsetZ1);
        List<String> uids = new ArrayList<>();
        for (Collect collect : collects) {
            String uid = collect.getCreatorObject().getUid();
            // Objects without a uid are skipped, so a later load cannot clear them.
            if (uid != null) {
                uids.add(uid);
            }
        }
        file.set("uids", uids);
        file.save();
    }

    @Override
    public void sendInfo(CommandSender sender) {
        MessageUtil.sendTranslated(sender, "资源点: {0}", file.getFile().getName());
        MessageUtil.sendTranslated(sender, "资源: {0}", data.getId());
        MessageUtil.sendTranslated(sender, "坐标: {0} {1},{2},{3}", spawnLocation.getWorld().getName(),
                spawnLocation.getX(), spawnLocation.getY(), spawnLocation.getZ());
        MessageUtil.sendTranslated(sender, "起始偏移: {0},{1},{2}", offsetX, offsetY, offsetZ);
        MessageUtil.sendTranslated(sender, "终点偏移: {0},{1},{2}", offsetX1, offsetY1, offsetZ1);
        MessageUtil.sendTranslated(sender, "最大数量: {0}", max);
        MessageUtil.sendTranslated(sender, "刷新冷却: {0} 秒", cooldown);
        MessageUtil.sendTranslated(sender, "成长时间: {0} 秒", growth);
        MessageUtil.sendTranslated(sender, "每秒生成概率: {0}", probability);
        MessageUtil.sendTranslated(sender, "当前数量: {0}", collects.size());
        MessageUtil.sendTranslated(sender, "可生成位置: {0}", tracker.getTrackedCount());
        MessageUtil.sendTranslated(sender, "检查方块: {0}", tracker.getCheckCount());
        // Each spawn rule adds its own info lines after the point's settings.
        for (SpawnRule rule : data.getSpawnRules()) {
            rule.getRuleInfo().forEach(line -> MessageUtil.sendTranslated(sender, "{0}", line));
        }
    }

    @Override
    public RegionCollectGenerator setObjectCreator(CollectObjectCreator objectCreator) {
        this.objectCreator = objectCreator;
        return this;
    }

    @Override
    public CollectObjectCreator getObjectCreator() {
        return objectCreator;
    }

    @Override
    public CollectData getCollectData() {
        return data;
    }

    public YamlNotes getFile() {
        return file;
    }

    @Override
    public RegionCollectGenerator setSpawnLocation(Location spawnLocation) {
        this.spawnLocation = spawnLocation;
        return this;
    }

    @Override
    public Location getSpawnLocation() {
        return spawnLocation;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public void setGrowth(double growth) {
        this.growth = growth;
    }

    public void setProbability(double probability) {
        this.probability = probability;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetZ(double offsetZ) {
        this.offsetZ = offsetZ;
    }

    public void setOffsetX1(double offsetX1) {
        this.offsetX1 = offsetX1;
    }

    public void setOffsetY1(double offsetY1) {
        this.offsetY1 = offsetY1;
    }

    public void setOffsetZ1(double offsetZ1) {
        this.offsetZ1 = offsetZ1;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
