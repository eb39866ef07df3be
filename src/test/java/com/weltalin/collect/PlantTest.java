/*
 * Tests planting through TestServer. A player plants with the spawn command at their feet, or by
 * clicking the ground with a held seed item. The plant then grows, is saved per owner, and can be
 * collected only by its owner. Other tests cover refusals, interruption by moving, the end of a
 * short-lived plant, reloads, and a planting whose title ends before its task.
 */
package com.weltalin.collect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class PlantTest {
    private static final TestServer test = TestServer.withTestFiles();

    static {
        test.run("join alex");
    }

    @Test
    void spawnPlantsAtThePlayersFeet() throws IOException {
        // The plant lands on the block at steve's feet. Its save file, one per owner under
        // save/seed, keeps the exact z of 30.5.
        String out = test.run("move steve 0.5 64 30.5", "as steve pxcollect spawn seed", "wait 12");
        assertTrue(out.contains("[steve] title §e§lseed... §6[§b"));
        assertTrue(out.contains("[steve] 种好了"));
        assertEquals("STONE:3", test.block(0, 64, 30));
        assertTrue(Files.readString(new File(test.data, "save/seed/" + CraftPlayer.offlineId("steve") + ".yml").toPath()).contains("z: 30.5"));
        // Planting needs a player, so the console is refused, and an unknown resource name is
        // reported.
        assertTrue(test.run("pxcollect spawn seed").contains("控制台无法执行这个命令"));
        assertTrue(test.run("as steve pxcollect spawn nope").contains("没有 nope 资源"));
    }

    @Test
    void anItemPlantsForItsOwnerOnly() {
        // Clicking the ground at y 63 with the seed plants at y 64 above it and uses up the item
        // in slot 0.
        test.run("move steve 5.5 64 0.5", "hold steve paper &a矿石种子", "click steve 5 63 5", "wait 12");
        assertEquals("STONE:3", test.block(5, 64, 5));
        assertEquals(Material.AIR, ((CraftPlayer) Bukkit.getPlayer(CraftPlayer.offlineId("steve"))).getInventory().getItem(0).getType());
        // Only the owner may collect the plant, so alex is refused.
        assertTrue(test.run("click alex 5 64 5").contains("这不是你的,无法进行"));
        assertTrue(test.run("click steve 5 64 5").contains("开始"));
        test.run("wait 12");
        assertEquals("AIR:0", test.block(5, 64, 5));
    }

    @Test
    void aPlantGoesAfterItsGrowthAndSurvival() {
        // The brief plant is there after 4 waits and gone after 22 more, and its owner's save file
        // is left with no keys.
        test.run("move steve 17.5 64 0.5", "hold steve paper 短暂", "click steve 17 63 17", "wait 4");
        assertEquals("STONE:3", test.block(17, 64, 17));
        test.run("wait 22");
        assertEquals("AIR:0", test.block(17, 64, 17));
        assertTrue(test.yaml("save/brief/" + CraftPlayer.offlineId("steve") + ".yml").getKeys(false).isEmpty());
    }

    @Test
    void plantingIsRefusedWhereItMayNot() {
        test.run("hold steve paper 矿石种子", "setblock 7 63 7 STONE");
        // Planting is refused on stone, outside the planting area, and on a spot already used by
        // steve's earlier calf.
        assertTrue(test.run("click steve 7 63 7").contains("不能种在这里"));
        assertTrue(test.run("click steve 60 63 60").contains("不在种植区域"));
        test.run("hold steve paper 小牛", "click steve 9 63 9", "wait 12", "hold steve paper 小牛");
        assertTrue(test.run("click steve 9 63 9").contains("这个地方已经被 steve 使用了"));
    }

    @Test
    void movingCancelsThePlanting() {
        test.run("move steve 11.5 64 0.5", "hold steve paper 矿石种子", "click steve 11 63 11");
        // A one-block move during planting interrupts it, and nothing is planted.
        String out = test.run("move steve 11.5 64 1.5");
        assertTrue(out.contains("[steve] plant interrupt"));
        assertTrue(out.contains("[steve] title §c§l被打断"));
        test.run("wait 12");
        assertEquals("AIR:0", test.block(11, 64, 11));
    }

    @Test
    void plantsSurviveReloads() {
        // After a reload the plant and its owner are restored from the save.
        test.run("move steve 13.5 64 0.5", "hold steve paper 矿石种子", "click steve 13 63 13", "wait 12", "pxcollect reload");
        assertEquals("STONE:3", test.block(13, 64, 13));
        assertTrue(test.run("click alex 13 64 13").contains("这不是你的,无法进行"));
    }

    @Test
    void plantingEndsWhenTheTitleEndsFirst() throws InterruptedException {
        test.run("move steve 15.5 64 15.5", "as steve pxcollect spawn seed");
        // the server lags: the title's time is over at its first tick, before the planting's task
        Thread.sleep(600);
        test.run("wait 12");
        // The planting still completes even though its title ended first.
        assertEquals("STONE:3", test.block(15, 64, 15));
    }
}
