/*
 * Drives the point commands through console lines on one shared TestServer, which has the test
 * resources and the op player "steve", and checks three things: the printed reply, the point's
 * YAML file under spawn/, and the blocks of "world". The server is static and shared by every test
 * here, and JUnit fixes no order among them, so points stay from test to test. For that reason the
 * tests use separate names and coordinates. The "wait" lines let the server run so points can scan
 * and spawn before a block is read.
 */
package com.weltalin.collect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltalin.collect.api.CollectAPI;

import java.io.File;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.junit.jupiter.api.Test;

class PointTest {
    /**
     * Built once when the class loads, so a point made in one test still exists, with its file, in
     * the others.
     */
    private static final TestServer test = TestServer.withTestFiles();

    @Test
    void createHereTakesThePlayersPlace() {
        // "as steve" runs the command as the player, so "p c" (point create) takes the player's
        // own location; the console call below has no location and is refused.
        String out = test.run("move steve 3.5 64 7.5", "as steve pxcollect p c here ore");
        assertTrue(out.contains("创建完毕!"));
        // The saved coordinates are the player's exact ones, half blocks included, not the block
        // corner.
        assertEquals(3.5, test.yaml("spawn/here.yml").getDouble("loc.x", 0));
        assertEquals(7.5, test.yaml("spawn/here.yml").getDouble("loc.z", 0));
        assertTrue(test.run("pxcollect point create there ore").contains("控制台无法执行这个命令"));
    }

    @Test
    void createLocationSpawnsTheResourceThere() {
        // The arguments are name, resource id, world, x, y and z.
        assertTrue(test.run("pxcollect point cl farm ore world 10 64 10").contains("创建完毕!"));
        assertEquals("ore", test.yaml("spawn/farm.yml").getString("collect"));
        // The ore's spawn rules need grass below and air at the place, which the ground of "world"
        // gives at y 64.
        test.run("wait 25");
        // STONE:3 is the ore's type with data value 3. The uid stored next is world, coordinates
        // and the block it replaced (AIR:0), and the last test shows that a reload uses it to put
        // that block back.
        assertEquals("STONE:3", test.block(10, 64, 10));
        // saved with the uid of the live object
        assertEquals(List.of("world,10,64,10,AIR:0"), test.yaml("spawn/farm.yml").getStringList("uids"));
    }

    @Test
    void createLocationChecksItsArguments() {
        assertTrue(test.run("pxcollect point cl a ore void 0 64 0").contains("世界不存在"));
        assertTrue(test.run("pxcollect point cl a ore world x 64 0").contains("坐标只能为小数"));
        assertTrue(test.run("pxcollect point cl a nope world 0 64 0").contains("没有 nope 资源"));
        // Only five of the six arguments are given.
        assertTrue(test.run("pxcollect point cl a ore world 0 64").contains("参数数量不对"));
        // The first create takes the name, so the second is refused by name even at another place.
        test.run("pxcollect point cl taken ore world 12 64 30");
        assertTrue(test.run("pxcollect point cl taken ore world 0 64 0").contains("名字 taken 已存在"));
    }

    @Test
    void deleteStopsThePointAndDeletesItsFile() {
        test.run("pxcollect point cl gone ore world 14 64 10", "wait 25");
        assertEquals("STONE:3", test.block(14, 64, 10));
        // Reloading before the delete checks that the point and its live object are still found
        // after the files are read again.
        test.run("pxcollect reload", "wait 25");
        assertTrue(test.run("pxcollect point d gone").contains("删除完毕"));
        // Deleting removes the live object, so the ore block is gone.
        assertEquals("AIR:0", test.block(14, 64, 10));
        assertFalse(new File(test.data, "spawn/gone.yml").exists());
        assertTrue(test.run("pxcollect point d gone").contains("资源点 gone 不存在"));
        // a point only loaded from its file, never created in this run, is deleted from disk too
        test.write("spawn/disk.yml", "{loc: {world: world, x: 14, y: 64, z: 12}, collect: ore}");
        // The reload picks up disk.yml as a point of its own.
        test.run("pxcollect reload");
        assertTrue(test.run("pxcollect point d disk").contains("删除完毕"));
        assertFalse(new File(test.data, "spawn/disk.yml").exists());
    }

    @Test
    void locationMovesThePoint() {
        // Waits one round so the point exists and has scanned its first place before it is moved.
        test.run("pxcollect point cl moved ore world 16 64 10", "wait 1");
        assertTrue(test.run("pxcollect point location moved world 20 64 -20").contains("location: world 20,64,-20"));
        assertEquals(-20.0, test.yaml("spawn/moved.yml").getDouble("loc.z", 0));
        assertTrue(test.run("pxcollect point info moved").contains("坐标: world 20,64,-20"));
        // the area is rescanned: the next object spawns at the new place, not the old one
        test.run("wait 25");
        assertEquals("STONE:3", test.block(20, 64, -20));
        assertEquals("AIR:0", test.block(16, 64, 10));
    }

    @Test
    void blockChangesInThePointsWorldUpdateItsPlaces() {
        // Probability 0 keeps any object from taking the place, so the count of spawnable places
        // depends on the blocks alone.
        test.run("move steve 70.5 64 80.5 90 10", "as steve pxcollect p c facing ore", "pxcollect point prob facing 0", "wait 1");
        assertTrue(test.run("pxcollect point info facing").contains("可生成位置: 1"));
        // a block placed on the place of a point created facing a way
        test.run("setblock 70 64 80 DIRT");
        // setblock fires no event, so the place event is called by hand to make the point's
        // listener check the block again; the block is no longer air, and the count falls to 0.
        Bukkit.getPluginManager().callEvent(new BlockPlaceEvent(Bukkit.getWorld("world").getBlockAt(70, 64, 80)));
        test.run("wait 1");
        assertTrue(test.run("pxcollect point info facing").contains("可生成位置: 0"));
        // a block broken at the same coordinates of another world
        Bukkit.getPluginManager().callEvent(new BlockBreakEvent(test.server.loadWorld("end").getBlockAt(70, 64, 80)));
        test.run("wait 1");
        assertTrue(test.run("pxcollect point info facing").contains("可生成位置: 0"));
    }

    @Test
    void maxIsAtLeastOne() {
        test.run("pxcollect point cl max ore world 16 64 12");
        // A max below 1 is raised to 1.
        assertTrue(test.run("pxcollect point max max 0").contains("max: 1"));
        test.run("pxcollect point max max 3");
        assertEquals(3, test.yaml("spawn/max.yml").getInt("max", 0));
    }

    @Test
    void cooldownIsNeverNegative() {
        test.run("pxcollect point cl cd ore world 16 64 14");
        // "cd" is short for cooldown; -5 is raised to 0.
        assertTrue(test.run("pxcollect point cd cd -5").contains("cooldown: 0"));
        test.run("pxcollect point cooldown cd 30");
        assertEquals(30, test.yaml("spawn/cd.yml").getInt("cooldown", 0));
    }

    @Test
    void growthIsNeverNegative() {
        test.run("pxcollect point cl g ore world 16 64 16");
        // A negative growth becomes 0, while decimals such as 2.5 are kept as given.
        assertTrue(test.run("pxcollect point g g -3").contains("growth: 0"));
        test.run("pxcollect point growth g 2.5");
        assertEquals(2.5, test.yaml("spawn/g.yml").getDouble("growth", 0));
    }

    @Test
    void leftAndRightSetTheAreaWithinAHundredBlocks() {
        test.run("pxcollect point cl area ore world 30 64 30");
        // Left and right are offsets from the point.
        assertTrue(test.run("pxcollect point left area -1 0 -1").contains("left: -1,0,-1"));
        assertTrue(test.run("pxcollect point right area 1 0 1", "wait 1").contains("right: 1,0,1"));
        // From -1,0,-1 to 1,0,1 the box is 3 by 1 by 3, so 9 places.
        assertTrue(test.run("pxcollect point info area").contains("可生成位置: 9"));
        // Each axis is capped at 100 blocks, so -250 becomes -100 and 250 becomes 100.
        assertTrue(test.run("pxcollect point left area -250 0 -1").contains("left: -100,0,-1"));
        assertTrue(test.run("pxcollect point right area 250 0 1").contains("right: 100,0,1"));
        assertEquals(-100.0, test.yaml("spawn/area.yml").getDouble("left.x", 0));
        // Deleting the point takes its 201-block-wide area out of the shared server.
        test.run("pxcollect point d area");
    }

    @Test
    void probabilityIsAChanceASecond() {
        test.run("pxcollect point cl never ore world 40 64 44");
        // A value above 1 is capped at 1.
        assertTrue(test.run("pxcollect point prob never 1.7").contains("probability: 1"));
        assertTrue(test.run("pxcollect point probability never 0").contains("probability: 0"));
        // With a chance of 0, the place is still air after the wait.
        test.run("wait 45");
        assertEquals("AIR:0", test.block(40, 64, 44));
    }

    @Test
    void pointCommandsCheckTheirArguments() {
        test.run("pxcollect point cl args ore world 18 64 10");
        // max takes whole numbers, while growth's message also allows decimals.
        assertTrue(test.run("pxcollect point max args x").contains("只能数字"));
        assertTrue(test.run("pxcollect point g args x").contains("只能数字/小数"));
        assertTrue(test.run("pxcollect point prob args x").contains("只能数字"));
        assertTrue(test.run("pxcollect point left args 1 x 1").contains("坐标只能为小数"));
        // "l" is short for location; it checks the world like cl does.
        assertTrue(test.run("pxcollect point l args void 0 0 0").contains("世界不存在"));
        // The amount is missing.
        assertTrue(test.run("pxcollect point max args").contains("参数长度不正确"));
        assertTrue(test.run("pxcollect point max nope 2").contains("资源点 nope 不存在"));
    }

    @Test
    void infoShowsSettingsCountsAndRules() {
        // The wait lets the first ore spawn, so the current count reads 1.
        String info = test.run("pxcollect point cl info ore world 34 64 30", "wait 22", "pxcollect point info info");
        assertTrue(info.contains("资源点: info.yml"));
        assertTrue(info.contains("资源: ore"));
        assertTrue(info.contains("最大数量: 1"));
        assertTrue(info.contains("当前数量: 1"));
        assertTrue(info.contains("检查方块: 1"));
        assertTrue(info.contains("规则: block 0,-1,0 GRASS"));
        assertTrue(info.contains("反转: false"));
    }

    @Test
    void spawnsUpToMaxAndWaitsTheCooldownAfterACollect() {
        // Right 2,0,0 makes x 40 to 42 three places for a max of 2.
        test.run("pxcollect point cl many ore world 40 64 40", "pxcollect point right many 2 0 0",
                // a second's try may pick the taken place, so it gets ten tries
                "pxcollect point max many 2", "pxcollect point cd many 60", "wait 210");
        // Exactly two of the three places hold ore.
        assertEquals(2, IntStream.rangeClosed(40, 42).filter(x -> test.block(x, 64, 40).equals("STONE:3")).count());
        assertTrue(test.run("pxcollect point info many").contains("当前数量: 2"));

        // Steve collects one of the spawned ores; the ore's duration is 0.5.
        int x = IntStream.rangeClosed(40, 42).filter(i -> test.block(i, 64, 40).equals("STONE:3")).findFirst().orElseThrow();
        test.run("click steve " + x + " 64 40", "wait 50");
        // collected, and the cooldown holds the place free
        assertTrue(test.run("pxcollect point info many").contains("当前数量: 1"));
    }

    @Test
    void pointsComeBackAfterReloadAndWaitForTheirWorld() {
        // nether is not loaded, so this point cannot start at reload.
        test.write("spawn/far.yml", "{loc: {world: nether, x: 0, y: 64, z: 0}, collect: ore}");
        String out = test.run("pxcollect point cl back ore world 50 64 50", "pxcollect reload");
        // It is not a live point, but it can still be deleted, so it waits for its world.
        assertFalse(CollectAPI.allGeneratorPoint().contains("far"));
        assertTrue(CollectAPI.canDeleteSet().contains("far"));
        // The count of loaded points printed by reload equals the live points, which leaves far
        // out.
        assertTrue(out.contains("载入资源点数量: " + CollectAPI.allGeneratorPoint().size()));
        test.run("wait 25");
        assertEquals("STONE:3", test.block(50, 64, 50));

        // Loading the world makes the waiting point live.
        test.server.loadWorld("nether");
        assertTrue(CollectAPI.hasGeneratorPoint("far"));
        test.run("wait 25");
        // block() reads only "world", so the nether block is read from Bukkit itself.
        assertEquals(Material.STONE, Bukkit.getWorld("nether").getBlockAt(0, 64, 0).getType());
    }

    @Test
    void leftoversOfAnUncleanStopAreClearedByUid() {
        // These are the leftovers: an ore still standing at 60 and grass at 61.
        test.run("setblock 60 64 60 STONE:3", "setblock 61 64 60 GRASS");
        test.write("spawn/old.yml", "{loc: {world: world, x: 60, y: 64, z: 60}, collect: ore, probability: 0,"
                + " uids: ['world,60,64,60,AIR:0', 'world,61,64,60,STONE:3']}");
        // The reload puts back each uid's recorded block. Probability 0 keeps a new ore from
        // filling 60 again afterwards.
        test.run("pxcollect reload");
        assertEquals("AIR:0", test.block(60, 64, 60));
        // the data value comes back too
        assertEquals("STONE:3", test.block(61, 64, 60));
    }
}
