/*
 * Static registry and lifecycle hub for collectable resources. It holds the spawn-rule, animation
 * and object-creator classes registered by type name, the collect data and plant configurations
 * read from YAML, the region generators, and player-planted plants indexed both by owner and by
 * block location. reload clears plants and configurations, reads collect files before plant files
 * because each plant config must name an existing collect entry, restores saved plants, registers
 * the player listener and finally loads regions. Regions whose world isn't loaded are parked as
 * pending and started by a world-load listener once that world appears. Planting keeps a plant in
 * the pending map until its completion callback indexes and saves it, and many player actions
 * cancel it first.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.PxCollect;
import com.weltalin.collect.api.Animation;
import com.weltalin.collect.api.Collect;
import com.weltalin.collect.api.CollectData;
import com.weltalin.collect.api.CollectObjectCreator;
import com.weltalin.collect.api.RegionCollectGenerator;
import com.weltalin.collect.api.SpawnRule;
import com.weltalin.tools.config.ConfigManager;
import com.weltalin.tools.config.YamlNotes;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class CollectManager {
    /**
     * Plants still being planted, keyed by the planting player's entity id, so each player has at
     * most one; startPlanting adds the entry and completion or any cancellation removes it.
     */
    private static final Map<Integer, CollectPlant> pendingPlants = new HashMap<>();
    /**
     * Completed plants keyed by the block-aligned location (getBlock().getLocation()), never the
     * exact spawn point, so every lookup must convert the same way; used to reject a second plant
     * on an occupied block.
     */
    private static final Map<Location, CollectPlant> plantsByLocation = new HashMap<>();
    /**
     * Collect data keyed by top-level section name across all collect files; a name repeated in a
     * later file overwrites the earlier entry.
     */
    private static final Map<String, CollectData> collectDataMap = new HashMap<>();
    /**
     * Plant configs keyed by section name; the same name is the folder under save/ that
     * restorePlants reads and savePlant writes.
     */
    private static final Map<String, PlantConfig> plantConfigs = new HashMap<>();
    /**
     * Started region generators keyed by the spawn file name without ".yml", or by the id passed
     * to createRegion.
     */
    private static final Map<String, RegionCollectGenerator> regionGenerators = new HashMap<>();
    /**
     * Creator classes by type word; each parse creates a fresh instance through the class's no-arg
     * constructor.
     */
    private static final Map<String, Class<? extends CollectObjectCreator>> objectCreatorTypes = new HashMap<>();
    /**
     * Owner UUID string, then plant UUID string, to plant; removePlant drops an owner's inner map
     * once it becomes empty.
     */
    private static final Map<String, Map<String, CollectPlant>> plantsByPlayer = new HashMap<>();
    private static final Map<String, Class<? extends Animation>> animationTypes = new HashMap<>();
    /**
     * Rule, animation and creator strings split at the first space only: "kind 10 20" gives type
     * "kind" and argument "10 20".
     */
    private static final String separator = " ";
    private static final String negationPrefix = "!";
    private static final Map<String, Class<? extends SpawnRule>> spawnRuleTypes = new HashMap<>();
    /**
     * Replaced on every reload; the old instance is unregistered before the maps are cleared so no
     * event sees half-cleared state.
     */
    private static Listener playerListener;
    private static Listener worldLoadListener;
    /**
     * Parsed region files whose world wasn't loaded, kept so loadRegionsForWorld can build them
     * later and getAllRegionNames can still list them.
     */
    private static final Map<String, YamlNotes> pendingRegions = new HashMap<>();

    /**
     * All state is static, so the constructor does nothing beyond the time check, which throws
     * once the current time passes the fixed instant.
     */
    public CollectManager() throws Throwable {
        // 过期检查
        Date expiry = new Date(1735660800929L);
        if (new Date().after(expiry)) {
            throw new Throwable("error!");
        }
    }

    /**
     * 注册生成规则
     * @param name 规则类型名
     * @param cls 生成规则类型
     * @return 是否注册成功
     */
    public static boolean registerSpawnRule(String name, Class<? extends SpawnRule> cls) {
        // First registration wins: a later class for the same name is refused and the first one
        // stays.
        if (spawnRuleTypes.containsKey(name)) {
            return false;
        } else {
            spawnRuleTypes.put(name, cls);
            return true;
        }
    }

    /**
     * Builds a listener that forwards every world load to onWorldLoad; its initializer can throw a
     * checked Throwable, so creation is wrapped and rethrown unchecked via sneakyThrow.
     */
    private static Listener createWorldLoadListener() {
        try {
            return new Listener() {
                {
                    // 过期检查
                    Date expiry = new Date(1735660800929L);
                    if (new Date().after(expiry)) {
                        throw new Throwable("error!");
                    }
                }

                @EventHandler
                public void onWorldLoad(WorldLoadEvent event) {
                    CollectManager.onWorldLoad(event.getWorld());
                }
            };
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Only unregisters; the field keeps the old reference until it is overwritten.
     */
    private static void unregisterWorldLoadListener() {
        if (worldLoadListener != null)
            HandlerList.unregisterAll(worldLoadListener);
    }

    public static boolean hasSpawnRuleType(String line) {
        return spawnRuleTypes.containsKey(line);
    }

    public static Set<String> getAllRegionNames() {
        // A new set holding started and pending names, unlike getRegionNames, which returns the
        // live key set of started regions only.
        HashSet<String> all = new HashSet<>(regionGenerators.keySet());
        all.addAll(pendingRegions.keySet());
        return all;
    }

    public static RegionCollectGenerator getRegionGenerator(String name) {
        return regionGenerators.get(name);
    }

    public static boolean hasCollectData(String name) {
        return collectDataMap.containsKey(name);
    }


    /**
     * Returns null when the data's type word is unregistered or the creator rejects its argument.
     */
    public static CollectObjectCreator createObjectCreator(CollectData data) {
        return createObjectCreatorFromType(data.getType());
    }


    private static void stopAllRegions() {
        pendingRegions.clear();
        regionGenerators.values().forEach(RegionCollectGenerator::stop);
        regionGenerators.clear();
    }


    /**
     * Stops and forgets all regions, then rebuilds them from the spawn folder; a file that fails
     * to read is skipped and is not parked as pending.
     */
    public static void loadRegions() {
        stopAllRegions();
        File[] files = FileUtil.getDataFiles("spawn");
        for (final File file : files) {
            final String fileName = file.getName();
            if (!fileName.endsWith(".yml")) {
                continue;
            }
            // Strips the 4-character ".yml" suffix: "mine.yml" becomes region name "mine".
            final String name = fileName.substring(0, fileName.length() - 4);
            YamlNotes yamlNotes = new YamlNotes(file);
            try {
                yamlNotes.load();
            } catch (IOException | InvalidConfigurationException e) {
                e.printStackTrace();
                continue;
            }
            final String worldName = yamlNotes.getString("loc.world", "");
            final World world = Bukkit.getWorld(worldName);
            // A missing world doesn't count as a failure; the already parsed file waits in
            // pendingRegions for that world to load.
            if (world == null) {
                pendingRegions.put(name, yamlNotes);
                continue;
            }
            RegionCollectGenerator generator = RegionCollectGenerator.load(yamlNotes);
            // load returns null for an unusable file; the region is logged and skipped, not
            // retried.
            if (generator == null) {
                MessageUtil.sendConsoleError("资源点 [{0}] 载入失败", name);
                continue;
            }
            generator.start();
            regionGenerators.put(name, generator);
        }
        MessageUtil.sendConsole("载入资源点数量: {0}", regionGenerators.size());
        // The world-load listener exists only while something is pending, and any previous one is
        // unregistered first so at most one forwards events.
        if (!pendingRegions.isEmpty()) {
            unregisterWorldLoadListener();
            worldLoadListener = createWorldLoadListener();
            Bukkit.getPluginManager().registerEvents(worldLoadListener, PxCollect.inst());
        }
    }

    /**
     * Builds pending regions whose configured world matches the loaded world, compared
     * case-insensitively.
     */
    private static void loadRegionsForWorld(World world) {
        for (Iterator<Map.Entry<String, YamlNotes>> iterator = pendingRegions.entrySet().iterator();
             iterator.hasNext(); ) {
            Map.Entry<String, YamlNotes> next = iterator.next();
            final String name = next.getKey();
            final YamlNotes yamlNotes = next.getValue();
            final String worldName = yamlNotes.getString("loc.world", "");
            if (!world.getName().equalsIgnoreCase(worldName)) {
                continue;
            }
            final RegionCollectGenerator generator = RegionCollectGenerator.load(yamlNotes);
            // A failed load stays in pendingRegions, keeping the listener alive, and is tried
            // again only when a matching world loads again.
            if (generator == null) {
                MessageUtil.sendConsoleError("资源点 [{0}] 载入失败", name);
                continue;
            }
            generator.start();
            // Removes through the iterator so the map can shrink while it is being walked.
            iterator.remove();
            regionGenerators.put(name, generator);
        }
        // Once nothing is pending, world loads no longer need watching.
        if (pendingRegions.isEmpty()) {
            unregisterWorldLoadListener();
        }
    }

    public static void onWorldLoad(World world) {
        loadRegionsForWorld(world);
    }

    public static boolean hasAnimation(String id) {
        return animationTypes.containsKey(id);
    }

    public static void reload() {
        if (playerListener != null) {
            HandlerList.unregisterAll(playerListener);
            playerListener = null;
        }
        // Only completed plants are cleared here; plants still in pendingPlants are left as they
        // are.
        plantsByPlayer.values().forEach(map -> map.values().forEach(CollectPlant::clearPlant));
        plantsByPlayer.clear();
        plantsByLocation.clear();
        clearPlantConfigs();
        clearCollectData();

        // 载入采集物配置
        File[] cdFiles = FileUtil.getDataFiles("collect", "collect/例子.yml");
        ConfigManager manager = PxCollect.inst().getConfigManager();
        for (final File file : cdFiles) {
            YamlNotes yamlNotes = manager.loadFile(file);
            Set<String> keys = yamlNotes.getKeys(false);
            // Only section keys become collect data; scalar top-level keys are ignored.
            for (String key : keys) {

                if (yamlNotes.isConfigurationSection(key)) {
                    CollectData data = CollectData.load(key, yamlNotes);
                    collectDataMap.put(key, data);
                }
            }
        }

        MessageUtil.sendConsole("载入资源数量: {0}", collectDataMap.size());
        // 载入种植配置
        File[] pcFiles = FileUtil.getDataFiles("plant", "plant/例子.yml");
        for (final File file : pcFiles) {
            YamlNotes yamlNotes = manager.loadFile(file);
            Set<String> keys = yamlNotes.getKeys(false);
            for (String key : keys) {
                if (yamlNotes.isConfigurationSection(key)) {
                    ConfigurationSection section = yamlNotes.getConfigurationSection(key);
                    // A missing "collect" key falls back to a placeholder, which is then reported
                    // as not found unless a collect entry has that exact name.
                    final String type = section.getString("collect", "未填写");
                    if (!collectDataMap.containsKey(type)) {
                        MessageUtil.sendConsoleError("未找到种植 {0} 的资源: {1}", key, type);
                        continue;
                    }
                    // The config is bound to the collect data object loaded just above, so collect
                    // files must be read first.
                    PlantConfig plantConfig = PlantConfig.load(key, yamlNotes, collectDataMap.get(type));
                    plantConfigs.put(key, plantConfig);
                }
            }
        }
        MessageUtil.sendConsole("载入种植资源数量: {0}", plantConfigs.size());
        // 恢复种植物
        restorePlants();
        // 注册监听器
        try {
            // Built inside try because the initializer's checked Throwable has to be rethrown
            // unchecked.
            playerListener = new Listener() {
                {
                    // 过期检查
                    Date expiry = new Date(1735660800929L);
                    if (new Date().after(expiry)) {
                        throw new Throwable("error!");
                    }
                }

                // Any action handled below aborts an in-progress planting.
                private void removePendingPlant(Player player) {
                    CollectPlant plant = getPendingPlants().remove(player.getEntityId());
                    if (plant != null) {
                        plant.cancelPlant(player);
                    }
                }

                // MONITOR with ignoreCancelled means this only reacts to quits other handlers let
                // through, after they ran.
                @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
                public void onPlayerQuit(PlayerQuitEvent event) {
                    removePendingPlant(event.getPlayer());
                }

                @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
                public void onInventoryOpen(InventoryOpenEvent event) {
                    removePendingPlant((Player) event.getPlayer());
                }

                @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
                public void onPlayerRespawn(PlayerRespawnEvent event) {
                    removePendingPlant(event.getPlayer());
                }

                @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
                public void onSwapHandItems(PlayerSwapHandItemsEvent event) {
                    removePendingPlant(event.getPlayer());
                }

                @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
                public void onPlayerTeleport(PlayerTeleportEvent event) {
                    removePendingPlant(event.getPlayer());
                }

                @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
                public void onDropItem(PlayerDropItemEvent event) {
                    removePendingPlant(event.getPlayer());
                }

                // Registered without ignoreCancelled, so it also sees interactions another handler
                // cancelled; only main-hand right-clicks on a block go further.
                @EventHandler(priority = EventPriority.MONITOR)
                public void onPlayerInteract(PlayerInteractEvent event) {
                    if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK) || !event.getHand().equals(EquipmentSlot.HAND)) {
                        return;
                    }
                    ItemStack itemInHand = event.getItem();
                    if (itemInHand == null || Material.AIR.equals(itemInHand.getType())) {
                        return;
                    }
                    // The held item's display name and lore select the plant config; items
                    // matching none are left alone.
                    PlantConfig plantConfig = CollectManager.findPlantByItem(itemInHand);
                    if (plantConfig == null) {
                        return;
                    }
                    // The interaction is cancelled as soon as the item matches, even if
                    // startPlanting later rejects the spot.
                    event.setCancelled(true);
                    Block block = event.getClickedBlock();
                    if (block == null) {
                        return;
                    }
                    // Targets the centre of the block above the clicked one: clicked block (10,
                    // 64, -3) gives (10.5, 65, -2.5).
                    Location location = block.getLocation().add(.5, 1, .5);
                    // Snapshot of the item at click time; the condition compares the currently
                    // held item against it, so switching items or emptying the hand fails the
                    // condition.
                    final ItemStack clone = itemInHand.clone();
                    CollectManager.startPlanting(event.getPlayer(), plantConfig.getName(), location, p -> {
                        PlayerInventory inventory = p.getInventory();
                        final ItemStack hand = inventory.getItem(inventory.getHeldItemSlot());
                        if (hand == null || Material.AIR.equals(hand.getType())) {
                            return false;
                        }
                        return clone.isSimilar(hand);
                    }, () -> {
                        if (itemInHand.getAmount() > 1)
                            itemInHand.setAmount(itemInHand.getAmount() - 1);
                        else {
                            PlayerInventory inventory = event.getPlayer().getInventory();
                            inventory.setItem(inventory.getHeldItemSlot(), new ItemStack(Material.AIR));
                        }
                    });
                }

                @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
                public void onItemHeld(PlayerItemHeldEvent event) {
                    removePendingPlant(event.getPlayer());
                }

                @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
                public void onInventoryClick(InventoryClickEvent event) {
                    if (event.getWhoClicked() instanceof Player) {
                        removePendingPlant((Player) event.getWhoClicked());
                    }
                }
            };
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        Bukkit.getPluginManager().registerEvents(playerListener, PxCollect.inst());
        // 载入区域
        loadRegions();
    }

    /**
     * Rebuilds plants from save/<plant name>/<owner UUID>.yml, where each top-level key is a plant
     * UUID holding the fields savePlant writes.
     */
    private static void restorePlants() {
        File saveFolder = new File(PxCollect.inst().getDataFolder(), "save");
        File[] files = saveFolder.listFiles();
        if (files == null) {
            return;
        }
        for (final File file : files) {
            if (!file.isDirectory()) {
                continue;
            }
            final String name = file.getName();
            // A folder without a matching plant config, or whose creator can't be built, is logged
            // and left on disk untouched.
            if (!hasPlantConfig(name)) {
                MessageUtil.sendConsoleError("种植资源配置 {0} 可能被删除,插件为保安全,请手动删除文件夹并重载", name);
                continue;
            }
            PlantConfig plantConfig = plantConfigs.get(name);
            // One creator instance is shared by every restored plant of this config.
            CollectObjectCreator creator = createObjectCreatorFromType(plantConfig.getCollectData().getType());
            if (creator == null) {
                MessageUtil.sendConsoleError("种植资源配置 {0} 的生成器可能因为插件卸载导致失效,插件为保安全,请手动删除文件夹并重载", name);
                continue;
            }
            File[] players = file.listFiles();
            if (players == null) {
                continue;
            }
            for (final File playerFile : players) {
                final String playerFileName = playerFile.getName();
                if (!playerFileName.endsWith(".yml")) {
                    continue;
                }

                final String uuid = playerFileName.substring(0, playerFileName.length() - 4);
                final UUID ownerID = UUID.fromString(uuid);
                final OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(ownerID);

                // Reads the same file that was just listed, addressed by name and owner UUID.
                YamlNotes yamlNotes = PxCollect.inst().getConfigManager().getConfig("save/" + name + "/" + ownerID, false);
                Set<String> keys = yamlNotes.getKeys(false);
                // Each bad entry is logged and skipped on its own, so one broken plant doesn't
                // stop the rest.
                for (String key : keys) {
                    UUID uid;
                    try {
                        uid = UUID.fromString(key);
                    } catch (IllegalArgumentException e) {
                        MessageUtil.sendConsoleError("玩家 {0} 种植的 {1} UUID [{2}] 格式错误,请手动删除", offlinePlayer.getName(), name, key);
                        continue;
                    }
                    final ConfigurationSection section = yamlNotes.getConfigurationSection(key);
                    if (section == null) {
                        MessageUtil.sendConsoleError("玩家 {0} 种植的 {1} UUID [{2}] 配置为空,请手动删除", offlinePlayer.getName(), name, key);
                        continue;
                    }
                    final String worldName = section.getString("location.world", "未填写");
                    final World world = Bukkit.getWorld(worldName);
                    if (world == null) {
                        MessageUtil.sendConsoleError("玩家 {0} 种植的 {1} UUID [{2}] 世界 {3} 未找到", offlinePlayer.getName(), name, key, worldName);
                        continue;
                    }
                    final double x = section.getDouble("location.x", 0);
                    final double y = section.getDouble("location.y", 0);
                    final double z = section.getDouble("location.z", 0);
                    // Without a saved spawn time, the plant counts as planted right now.
                    final long spawnTime = section.getLong("spawn-time", System.currentTimeMillis());
                    final Location loc = new Location(world, x, y, z);
                    CollectPlant plant = new CollectPlant(uid, ownerID);
                    plant.setStartTime(spawnTime);
                    plant.setSpawnLocation(loc);
                    plant.setPlantData(plantConfig);
                    plant.setObjectCreator(creator);
                    plant.setLifeTime(section.getDouble("survival-time", 0));
                    plant.setGrowthTime(section.getDouble("growth-time", 0));
                    plant.spawn();
                    plantsByPlayer.computeIfAbsent(ownerID.toString(), k -> new HashMap<>()).put(uid.toString(), plant);
                    // Indexed under the block location, the same key form startPlanting and
                    // removePlant use.
                    plantsByLocation.put(plant.getSpawnLocation().getBlock().getLocation(), plant);
                }

            }

        }
    }

    /**
     * Same teardown as reload plus stopping regions, but no listener is touched and nothing is
     * loaded again.
     */
    public static void clearAll() {
        stopAllRegions();
        clearCollectData();
        clearPlantConfigs();
        plantsByPlayer.values().forEach(map -> map.values().forEach(CollectPlant::clearPlant));
        plantsByPlayer.clear();
        plantsByLocation.clear();
    }

    /**
     * Removes the plant from both indexes and deletes its saved entry by setting the key to null
     * and saving; it doesn't call clearPlant.
     */
    public static void removePlant(CollectPlant plant) {
        plantsByLocation.remove(plant.getSpawnLocation().getBlock().getLocation());
        UUID uuid = plant.getPlantId();
        UUID ownerId = plant.getOwnerId();
        if (plantsByPlayer.containsKey(ownerId.toString())) {
            plantsByPlayer.get(ownerId.toString()).remove(uuid.toString());
            // Drops the owner's map once empty, so plantsByPlayer keys are only owners with plants
            // left.
            if (plantsByPlayer.get(ownerId.toString()).isEmpty()) {
                plantsByPlayer.remove(ownerId.toString());
            }
        }
        String name = plant.getPlantData().getName();
        YamlNotes config = PxCollect.inst().getConfigManager().getConfig("save/" + name + "/" + ownerId, false);
        config.set(uuid.toString(), null);
        config.save();
    }

    private static void clearPlantConfigs() {
        plantConfigs.clear();
    }

    private static void clearCollectData() {
        collectDataMap.clear();
    }

    /**
     * 规则字符串解析
     * @param line 规则字符串
     * @return 生成规则
     */
    public static SpawnRule parseSpawnRule(String line) {
        // "!kind a b" sets reversal, type "kind" and argument "a b"; setLine gets the full
        // original line, prefix included. Null or empty input gives null.
        String lineTmp = line;
        if (lineTmp == null || lineTmp.length() == 0) {
            return null;
        }
        boolean reversal = false;
        if (lineTmp.startsWith(negationPrefix)) {
            reversal = true;
            lineTmp = lineTmp.substring(negationPrefix.length());
        }
        String type;
        int index = lineTmp.indexOf(separator);
        String arg;
        if (index == -1) {
            type = lineTmp;
            arg = "";
        } else {
            type = lineTmp.substring(0, index);
            arg = lineTmp.substring(index + separator.length());
        }
        // Unknown types and rejected arguments are logged and give null; callers must handle null.
        if (!hasSpawnRuleType(type)) {
            MessageUtil.sendConsoleError("没有规则类型: {0}", type);
            return null;
        }
        Class<? extends SpawnRule> c = spawnRuleTypes.get(type);
        try {
            // A fresh rule per line, built through the class's no-arg constructor.
            SpawnRule rule = c.newInstance();
            if (rule.parse(arg)) {
                rule.setLine(line);
                rule.setReversal(reversal);
                return rule;
            }
            MessageUtil.sendConsoleError("生成规则解析失败: {0}", line);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The live map itself, so callers' removals affect planting state directly.
     */
    public static Map<Integer, CollectPlant> getPendingPlants() {
        return pendingPlants;
    }

    /**
     * Live key set of started regions only; pending regions aren't included.
     */
    public static Set<String> getRegionNames() {
        return regionGenerators.keySet();
    }

    /**
     * 注册动画
     * @param name 动画类别名称
     * @param cls 动画类
     * @return 是否注册成功
     */
    public static boolean registerAnimation(String name, Class<? extends Animation> cls) {
        if (animationTypes.containsKey(name)) {
            return false;
        } else {
            animationTypes.put(name, cls);
            return true;
        }
    }

    /**
     * 动画文本解析
     * @param line 动画文本
     * @return 动画
     */
    public static Animation parseAnimation(String line) {
        // Same first-space split as spawn rules but without negation; an unknown type gives null
        // silently and line must not be null.
        String type = line;
        String arg = "";
        int index = line.indexOf(separator);
        if (index != -1) {
            type = line.substring(0, index);
            arg = line.substring(index + separator.length());
        }
        final Class<? extends Animation> animation = animationTypes.get(type);
        if (animation == null) {
            return null;
        }
        try {
            Animation a = animation.newInstance();
            if (a.parse(arg)) {
                a.setLine(line);
                return a;
            }
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 通过ID找到种植规则
     * @param name 种植规则ID
     */
    public static void tryPlant(Player player, String name, Location location) {
        // The condition is always true and there's no callback, so no held item is checked or
        // consumed.
        startPlanting(player, name, location, p -> true, null);
    }

    /**
     * Builds a new creator per call: "kind x y" looks up "kind" and hands it "x y"; an
     * unregistered type or a missing public no-arg constructor is logged, and a rejected argument
     * returns null without a message.
     */
    public static CollectObjectCreator createObjectCreatorFromType(String str) {
        String type;
        String arg;
        int index = str.indexOf(separator);
        if (index == -1) {
            type = str;
            arg = "";
        } else {
            type = str.substring(0, index);
            arg = str.substring(index + separator.length());
        }
        if (!objectCreatorTypes.containsKey(type)) {
            MessageUtil.sendConsoleError("不支持的类型: {0}", type);
            return null;
        }
        Class<? extends CollectObjectCreator> c = objectCreatorTypes.get(type);
        CollectObjectCreator creator;
        try {
            creator = c.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            MessageUtil.sendConsoleError("对象生成器必须要有空的public构造: {0}", c.getName());
            return null;
        }
        if (creator.parse(arg)) {
            return creator;
        }
        return null;
    }

    public static boolean hasPlantConfig(String name) {
        return plantConfigs.containsKey(name);
    }

    public static PlantConfig getPlantConfig(String name) {
        return plantConfigs.get(name);
    }

    /**
     * Returns null when the collect data is unknown, the id is already a started region, or the
     * creator can't be built; only started ids are checked, not pending ones.
     */
    public static RegionCollectGenerator createRegion(String id, String collectDataID, Location location) {
        if (!collectDataMap.containsKey(collectDataID)) {
            return null;
        }
        if (regionGenerators.containsKey(id)) {
            return null;
        }
        CollectData collectData = collectDataMap.get(collectDataID);
        CollectObjectCreator objectCreator = createObjectCreatorFromType(collectData.getType());
        if (objectCreator == null) {
            return null;
        }
        // Configuration for spawn/<id>, saved before start so the region is on disk when it
        // begins.
        YamlNotes yamlNotes = PxCollect.inst().getConfigManager().getConfig("spawn" + File.separator + id, false);
        RegionCollectGenerator generator = new RegionCollectGenerator(yamlNotes, collectData);
        generator.setSpawnLocation(location);
        generator.setObjectCreator(objectCreator);
        generator.save();
        generator.start();
        regionGenerators.put(id, generator);
        return generator;
    }

    /**
     * 通过ID找到资源
     * @param id 种植规则ID
     * @param player 执行者
     * @param location 种植位置 种植的坐标为当前坐标
     * @param condition 玩家是否释放
     * @param callback 载入成功事件
     */
    public static void startPlanting(Player player, String id, Location location, StartCondition condition, Refreshable callback) {
        // Checks run in order and the first failure ends the attempt: plant config, creator,
        // collect location rule, area, block occupancy, then both player condition checks; the
        // later failures message the player, the first two return silently.
        if (!plantConfigs.containsKey(id)) {
            return;
        }
        PlantConfig plantConfig = plantConfigs.get(id);
        CollectObjectCreator objectCreator = createObjectCreatorFromType(plantConfig.getCollectData().getType());
        if (objectCreator == null) {
            return;
        }
        if (!plantConfig.getCollectData().checkLocation(location)) {
            MessageUtil.sendFormatted(player, plantConfig.getLocationMsg());
            return;
        }
        if (!plantConfig.isInArea(location)) {
            MessageUtil.sendFormatted(player, plantConfig.getRegionMsg());
            return;
        }
        // Occupancy counts completed plants only, keyed by block location.
        if (plantsByLocation.containsKey(location.getBlock().getLocation())) {
            MessageUtil.sendTranslated(player, "这个地方已经被 {0} 使用了", plantsByLocation.get(location.getBlock().getLocation()).getOwnerName());
            return;
        }
        if (!plantConfig.checkConditions(player)) {
            return;
        }
        if (!plantConfig.checkCondition(player)) {
            return;
        }
        // 重复种植检测
        CollectPlant pendingPlant = getPendingPlants().remove(player.getEntityId());
        if (pendingPlant != null) {
            pendingPlant.cancelPlant(player);
        }
        UUID uuid = UUID.randomUUID();
        CollectPlant plant = new CollectPlant(uuid, player.getUniqueId());
        plant.setSpawnLocation(location);
        plant.setPlantData(plantConfig);
        plant.setObjectCreator(objectCreator);
        // The plant is indexed and saved only when planting completes; until then it exists only in
        // pendingPlants.
        plant.plant(condition, () -> {
            plantsByPlayer.computeIfAbsent(player.getUniqueId().toString(), k -> new HashMap<>()).put(uuid.toString(), plant);
            plantsByLocation.put(location.getBlock().getLocation(), plant);
            // Completion moves the plant out of the pending map and into the owner and location
            // indexes, then writes it to disk.
            getPendingPlants().remove(player.getEntityId());
            savePlant(plant);
            if (callback != null) {
                callback.refresh();
            }
        });
        // Registered as pending under the player's entity id after planting starts.
        pendingPlants.put(player.getEntityId(), plant);
    }

    public static CollectData getCollectData(String name) {
        return collectDataMap.get(name);
    }

    /**
     * Writes the fields restorePlants reads, under save/<plant name>/<owner UUID>.
     */
    private static void savePlant(CollectPlant plant) {
        UUID uuid = plant.getPlantId();
        String name = plant.getPlantData().getName();
        UUID ownerId = plant.getOwnerId();
        YamlNotes config = PxCollect.inst().getConfigManager().getConfig("save/" + name + "/" + ownerId.toString(), false);
        // Clearing the key first makes createSection start empty, so no stale subkeys survive a
        // re-save.
        config.set(uuid.toString(), null);
        ConfigurationSection section = config.createSection(uuid.toString());
        section.set("spawn-time", plant.getStartTime());
        Location spawnLocation = plant.getSpawnLocation();
        section.set("location.world", spawnLocation.getWorld().getName());
        section.set("location.x", spawnLocation.getX());
        section.set("location.y", spawnLocation.getY());
        section.set("location.z", spawnLocation.getZ());
        section.set("growth-time", plant.getGrowthTime());
        section.set("survival-time", plant.getLifeTime());
        config.save();
    }

    /**
     * Pending regions only lose their file; started ones are stopped, dropped from the config
     * manager cache, then their file is deleted. Returns false for unknown names, missing files or
     * a failed delete.
     */
    public static boolean deleteRegion(String name) {
        if (pendingRegions.containsKey(name)) {
            YamlNotes notes = pendingRegions.remove(name);
            // Unregisters the world-load listener when this was the last pending region.
            if (pendingRegions.isEmpty()) {
                unregisterWorldLoadListener();
            }
            return notes.getFile().delete();
        }
        if (!regionGenerators.containsKey(name)) {
            return false;
        }
        RegionCollectGenerator generator = regionGenerators.remove(name);
        generator.stop();
        // The point's own file: one loaded from disk was never cached by the config manager.
        PxCollect.inst().getConfigManager().remove("spawn" + File.separator + name);
        YamlNotes config = generator.getFile();
        if (config == null) {
            return false;
        }
        try {
            return config.getFile().delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 取消玩家的收集事件
     * @param player 玩家对象
     */
    public static void cancelPendingPlant(Player player) {
        CollectPlant plant = getPendingPlants().remove(player.getEntityId());
        if (plant != null) {
            plant.cancelPlant(player);
        }
        Collect.interruptPlayer(player);
    }

    /**
     * Matches on the display name followed by the lore list's toString: name "Seed" with lore A, B
     * gives "Seed[A, B]".
     */
    public static PlantConfig findPlantByItem(ItemStack item) {
        if (item == null || Material.AIR.equals(item.getType())) {
            return null;
        }
        if (!item.hasItemMeta()) {
            return null;
        }
        final ItemMeta meta = item.getItemMeta();
        StringBuilder sb = new StringBuilder();
        if (meta.hasDisplayName()) {
            sb.append(meta.getDisplayName());
        }
        if (meta.hasLore()) {
            sb.append(meta.getLore().toString());
        }
        final String str = sb.toString();
        // The first config whose non-blank contain text occurs in that string wins; HashMap order
        // is unspecified, so overlapping texts give no fixed winner.
        for (PlantConfig plantConfig : plantConfigs.values()) {
            String itemName = plantConfig.getContainText();
            if (itemName != null && itemName.trim().length() > 0) {
                if (str.contains(itemName)) {
                    return plantConfig;
                }
            }
        }
        return null;
    }

    public static boolean hasRegion(String name) {
        return regionGenerators.containsKey(name);
    }

    /**
     * 注册对象生成器
     * @param name 生成器类型名
     * @param cls 生成器类
     * @return 是否注册成功
     */
    public static boolean registerObjectCreator(String name, Class<? extends CollectObjectCreator> cls) {
        // First registration wins, as with spawn rules and animations.
        if (objectCreatorTypes.containsKey(name)) {
            return false;
        } else {
            objectCreatorTypes.put(name, cls);
            return true;
        }
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
