/*
 * Drives a TestServer with text commands to test collecting. Each test makes a resource point with
 * point, clicks or interacts as a player, waits, and then checks the server output, the block left
 * at the spot, or the entities nearby. All tests share one static server, so each test uses its
 * own coordinates to keep the points apart. A listener registered once cancels CollectEvent.Pre
 * and Post as the two static flags say. The API test registers a HeightRule spawn rule of its own.
 */
package com.weltalin.collect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltalin.collect.api.CollectAPI;
import com.weltalin.collect.api.SpawnRule;
import com.weltalin.collect.api.event.CollectEvent;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.junit.jupiter.api.Test;

class CollectTest {
    private static final TestServer test = TestServer.withTestFiles();
    /**
     * Read by the listener on each event. A test that sets one must reset it in finally, or later
     * tests on the shared server would be cancelled too.
     */
    private static boolean cancelPre;
    private static boolean cancelPost;

    static {
        test.run("join alex", "join bob", "op bob");
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onPre(CollectEvent.Pre event) {
                event.setCancelled(cancelPre);
            }

            @EventHandler
            public void onPost(CollectEvent.Post event) {
                event.setCancelled(cancelPost);
            }
        }, PxCollect.inst());
    }

    /** A point of that resource on one block, with its first object spawned. */
    private static void point(String name, String collect, int x, int z) {
        // The wait of 22 runs past the 20-tick delay before the point's first spawn attempt.
        test.run("pxcollect point cl " + name + " " + collect + " world " + x + " 64 " + z, "wait 22");
    }

    @Test
    void collectRunsItsStepsAndHandsTheObjectBack() {
        point("o1", "ore", 0, 20);
        assertTrue(test.run("click steve 0 64 20").contains("开始"));
        String done = test.run("wait 12");
        assertTrue(done.contains("[steve] packet ANIMATION"));
        assertTrue(done.contains("§a完成"));
        // Once collected, the block resource is gone and the spot is air.
        assertEquals("AIR:0", test.block(0, 64, 20));
    }

    @Test
    void defaultUiShowsTheProgressAndTheEnd() {
        point("ui", "ore", 0, 22);
        test.run("click steve 0 64 22");
        String done = test.run("wait 12");
        assertTrue(done.contains("[steve] title §e§l采集中... §6[§b"));
        assertTrue(done.contains("| 剩余时间: 0."));
        assertTrue(done.contains("[steve] title §a§l采集完成"));
    }

    @Test
    void conditionLinesAndEventLinesRun() {
        point("events", "ore", 0, 24);
        test.run("click steve 0 64 24");
        String done = test.run("wait 12");
        assertTrue(done.contains("[steve] §a采到了 steve"));
        // the console ran the command
        assertTrue(done.contains("资源点 steve 不存在"));

        point("perm", "vip", 0, 26);
        // The vip resource's condition refuses alex but lets steve start.
        assertFalse(test.run("click alex 0 64 26").contains("开始"));
        assertTrue(test.run("click steve 0 64 26").contains("开始"));
        test.run("wait 12");
    }

    @Test
    void javaSnippetsRunWithThePlayerAndTheCollect() {
        point("java", "ore", 0, 28);
        assertTrue(test.run("click steve 0 64 28").contains("[steve] java start ore"));
        assertTrue(test.run("wait 12").contains("[steve] java finish"));
        point("java2", "vip", 0, 30);
        // bob may by the condition line, but not by java.condition
        assertFalse(test.run("click bob 0 64 30").contains("开始"));

        // A snippet that doesn't compile is reported on reload under its key path, bad.java.start.
        test.write("collect/bad.yml", "bad: {type: block STONE, java: {start: 'player.nope('}}");
        assertTrue(test.run("pxcollect reload").contains("bad.java.start 编译失败"));
    }

    @Test
    void collectFinishesAfterTheWholeDuration() {
        point("o2", "ore", 2, 20);
        test.run("click steve 2 64 20");
        // Six waits are not enough; after eight more, 14 in all, the collect has finished.
        assertFalse(test.run("wait 6").contains("§a完成"));
        assertTrue(test.run("wait 8").contains("§a完成"));
    }

    @Test
    void movingInterruptsTheCollect() {
        point("o3", "ore", 4, 20);
        test.run("click steve 4 64 20");
        // Moving away mid-collect runs the interrupt snippet and sends the interrupt title. The
        // ore stays in place, as STONE:3 shows.
        String out = test.run("move steve 0.5 64 0.5");
        assertTrue(out.contains("[steve] java interrupt"));
        assertTrue(out.contains("被打断"));
        assertTrue(out.contains("[steve] title §c§l被打断"));
        assertFalse(test.run("wait 12").contains("§a完成"));
        assertEquals("STONE:3", test.block(4, 64, 20));
    }

    @Test
    void collectStartsOnlyWhenItMay() {
        // The block under the spot, at y 63, is not a resource, so no collect starts.
        assertFalse(test.run("click steve 6 63 20").contains("开始"));
        point("busy", "ore", 6, 22);
        String twice = test.run("click steve 6 64 22", "click steve 6 64 22");
        // Counts occurrences: split with limit -1 keeps trailing empty parts, so one 开始 gives two
        // parts and a count of 1. A second click while the player is busy must not start again.
        assertEquals(1, twice.split("开始", -1).length - 1);
        test.run("wait 12");

        point("slow", "slow", 8, 20);
        // The slow resource isn't grown yet, so the click is refused and shows the remaining
        // seconds.
        assertTrue(test.run("click steve 8 64 20").contains("还未成熟,剩余 60 秒"));
    }

    @Test
    void cancelledPreOrPostStopsTheCollect() {
        point("pre", "ore", 12, 20);
        try {
            cancelPre = true;
            // With Pre cancelled the start snippet never runs. With Post cancelled the collect
            // runs its time but never finishes, and the ore stays.
            assertFalse(test.run("click steve 12 64 20").contains("java start"));
            cancelPre = false;
            cancelPost = true;
            test.run("click steve 12 64 20");
            assertFalse(test.run("wait 12").contains("§a完成"));
            assertEquals("STONE:3", test.block(12, 64, 20));
        } finally {
            cancelPre = false;
            cancelPost = false;
        }
    }

    @Test
    void flowOrSpreadOntoABlockResourceIsCancelled() {
        point("dry", "ore", 14, 20);
        World world = Bukkit.getWorld("world");
        Block ore = world.getBlockAt(14, 64, 20);
        Block side = world.getBlockAt(15, 64, 20);
        // Flow and spread events that involve the resource block and its neighbour must both come
        // back cancelled.
        BlockFromToEvent flow = new BlockFromToEvent(side, ore);
        BlockSpreadEvent spread = new BlockSpreadEvent(ore, side);
        Bukkit.getPluginManager().callEvent(flow);
        Bukkit.getPluginManager().callEvent(spread);
        assertTrue(flow.isCancelled());
        assertTrue(spread.isCancelled());
    }

    @Test
    void namesShowTheGrowth() {
        test.run("move steve 20.5 64 10.5");
        String spawned = test.run("pxcollect point cl cow cow world 20 64 20", "pxcollect point cl holo ore world 22 64 20", "wait 25");
        assertTrue(spawned.contains("[steve] hologram at world,22.5,66.0,20.5: 矿石"));
        // While growing, the cow's name shows the remaining seconds; 25 more waits later it shows
        // as ripe.
        assertTrue(test.run("entities").contains("COW name=[成长中]牛 §61 §e秒"));
        test.run("wait 25");
        assertTrue(test.run("entities").contains("COW name=[成熟]牛"));
    }

    @Test
    void livingEntityIsCollectedByARightClick() {
        point("cow2", "cow", 26, 20);
        test.run("wait 25");
        int id = cows(26).get(0).getEntityId();
        // A living resource is started by interacting with its entity id, and once collected the
        // entity is gone.
        assertTrue(test.run("interact steve " + id).contains("开始"));
        assertTrue(test.run("wait 12").contains("§a完成"));
        assertFalse(test.run("entities").contains("entity " + id + " "));
    }

    @Test
    void noListenerOfAnEarlierSpawnOutlivesTheEntity() {
        point("cow3", "cow", 30, 20);
        LivingEntity first = (LivingEntity) cows(30).get(0);
        // Removing the first cow and firing its death leaves the point with a second cow. After
        // the point is deleted, the second cow's death must not bring any cow back.
        first.remove();
        Bukkit.getPluginManager().callEvent(new EntityDeathEvent(first));
        LivingEntity second = (LivingEntity) cows(30).get(0);
        test.run("pxcollect point d cow3");
        Bukkit.getPluginManager().callEvent(new EntityDeathEvent(second));
        assertTrue(cows(30).isEmpty());
    }

    @Test
    void typeArgBabyMakesTheEntityABaby() {
        point("calf", "babycow", 36, 20);
        point("adult", "cow", 38, 20);
        // The baby type argument reaches the spawned entity; the virtual ghost gets it through the
        // metadata packet instead.
        assertTrue(cows(36).get(0).toString().endsWith(" baby=true"));
        assertTrue(cows(38).get(0).toString().endsWith(" baby=false"));
        String spawned = test.run("pxcollect point cl tiny ghost world 40 64 20", "wait 22");
        assertTrue(spawned.lines().anyMatch(line -> line.startsWith("[steve] packet metadata") && line.endsWith(" baby=true")));
    }

    private static List<Entity> cows(int x) {
        // Cows within one block of the centre of the block at x, 64, 20.
        World world = Bukkit.getWorld("world");
        return world.getNearbyEntities(new Location(world, x + 0.5, 64, 20.5), 1, 1, 1).stream()
                .filter(e -> e.getType() == EntityType.COW).toList();
    }

    /** Passes at the height given. */
    public static class HeightRule extends SpawnRule {
        private int y;

        public HeightRule() throws Throwable {
        }

        @Override
        public boolean parse(String line) {
            // parseInt throws on a line that isn't a whole number; any parsed value is accepted.
            y = Integer.parseInt(line);
            return true;
        }

        @Override
        public boolean verification(Location location) {
            // Compares only the block Y, so a y of 70.9 still counts as 70.
            return location.getBlockY() == y;
        }

        @Override
        public List<String> getInfo() {
            return List.of();
        }
    }

    @Test
    void otherPluginsUseTheApi() {
        assertTrue(CollectAPI.regSpawnRule("height", HeightRule.class));
        // A name already registered is refused the second time.
        assertFalse(CollectAPI.regSpawnRule("height", HeightRule.class));
        World world = Bukkit.getWorld("world");
        // The leading ! negates the rule, so it now passes at y 64 and fails at y 70.
        SpawnRule rule = CollectAPI.parseSpawnRule("!height 70");
        assertTrue(rule.verificationLocation(new Location(world, 0, 64, 0)));
        assertFalse(rule.verificationLocation(new Location(world, 0, 70, 0)));
        assertNotNull(CollectAPI.getObjectGenerator(CollectAPI.getCollect("ore")));

        // A point made through the API spawns the ore within 25 waits, and deleting it removes the
        // block.
        assertTrue(CollectAPI.createGeneratorPoint("api", "ore", new Location(world, 34, 64, 20)));
        test.run("wait 25");
        assertEquals("STONE:3", test.block(34, 64, 20));
        assertTrue(CollectAPI.deleteGeneratorPoint("api"));
        assertEquals("AIR:0", test.block(34, 64, 20));
    }
}
