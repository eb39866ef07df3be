/*
 * Calls the plug-in's parsers and helpers directly (spawn rules, CollectArea, CalcUtil and
 * BlockObjectCreator) against "world" of a shared test server, without going through commands.
 */
package com.weltalin.collect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltalin.collect.plant.BlockObjectCreator;
import com.weltalin.collect.plant.CalcUtil;
import com.weltalin.collect.plant.CollectArea;
import com.weltalin.collect.plant.CollectManager;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class RuleTest {
    private static final TestServer test = TestServer.withTestFiles();
    private static final World world = Bukkit.getWorld("world");

    /**
     * Parses the rule and checks it at the center of block x,y,z; y stays whole, so an offset of
     * 0,-1,0 means the block below.
     */
    private static boolean passes(String rule, int x, int y, int z) {
        return CollectManager.parseSpawnRule(rule).verificationLocation(new Location(world, x + 0.5, y, z + 0.5));
    }

    @Test
    void blockRuleChecksTheBlockAtItsOffset() {
        // Grass lies at y 63 under 0,64,0, so the rule passes there and fails one block higher;
        // "!" inverts the result.
        assertTrue(passes("block 0,-1,0 GRASS", 0, 64, 0));
        assertFalse(passes("block 0,-1,0 GRASS", 0, 65, 0));
        assertFalse(passes("!block 0,-1,0 GRASS", 0, 64, 0));
        assertTrue(passes("!block 0,-1,0 GRASS", 0, 65, 0));
    }

    @Test
    void blockRuleReadsDataValuesIdsAndKinds() {
        test.run("setblock 70 64 70 STONE:3");
        // A list of types passes if any of them matches.
        assertTrue(passes("block 0,0,0 STONE:3,DIRT", 70, 64, 70));
        // A type with a data value must match the data too.
        assertFalse(passes("block 0,0,0 STONE:2", 70, 64, 70));
        // A numeric id with no data value matches STONE:3 regardless of its data.
        assertTrue(passes("block 0,0,0 1", 70, 64, 70));
        assertTrue(passes("block 0,-1,0 solid", 0, 64, 0));
        assertFalse(passes("block 0,0,0 solid", 0, 64, 0));
        assertTrue(passes("block 0,0,0 transparent", 0, 64, 0));
        // An offset alone, with no type, still parses and passes on air.
        assertTrue(passes("block 0", 0, 64, 0));
        // null stands for an offset that is not a number, an unknown block kind, or an unknown
        // rule name.
        assertNull(CollectManager.parseSpawnRule("block x"));
        assertNull(CollectManager.parseSpawnRule("block 0 nothing"));
        assertNull(CollectManager.parseSpawnRule("nope 1"));
    }

    @Test
    void areaHoldsItsBoxInItsWorld() {
        YamlConfiguration section = new YamlConfiguration();
        section.set("left", Map.of("x", 10, "y", 0, "z", -5));
        section.set("right", Map.of("x", -5, "y", 5, "z", 10));
        CollectArea area = CollectArea.load(section, "box");
        // The corners come in any order: x and z span -5 to 10 and y spans 0 to 5, and the bounds
        // are inclusive.
        assertTrue(area.contains(new Location(world, -5, 5, 10)));
        // 10.5 is beyond the x bound of 10, so the check uses the exact coordinate, not the block.
        assertFalse(area.contains(new Location(world, 10.5, 0, 0)));
        Location elsewhere = new Location(test.server.loadWorld("other"), 0, 0, 0);
        assertFalse(area.contains(elsewhere));
        // "ALL" lifts the world check.
        section.set("world", "ALL");
        assertTrue(CollectArea.load(section, "any").contains(elsewhere));
    }

    @Test
    void expressionsGiveNumbers() {
        // The slow resource's growth "2 * 30" is evaluated to 60.
        String info = test.run("pxcollect point cl slow slow world 80 64 80", "pxcollect point info slow");
        assertTrue(info.contains("成长时间: 60 秒"));
        assertEquals(2.5, CalcUtil.parseNumber("2.5"));
        assertEquals(6, CalcUtil.parseNumber("2 * (1 + 2)"));
        // Text that cannot be evaluated gives 0.
        assertEquals(0, CalcUtil.parseNumber("two"));
    }

    @Test
    void blockCreatorTakesPlaceableTypesAndClearsUids() throws Throwable {
        BlockObjectCreator creator = new BlockObjectCreator();
        assertTrue(creator.parse("STONE:3"));
        assertTrue(creator.parse("1"));
        // SEEDS is not a block that can be placed.
        assertFalse(creator.parse("SEEDS"));
        assertFalse(creator.parse("NOPE"));
        // A uid needs world and three coordinates, and nether is not loaded.
        assertFalse(creator.clearLastUid("world,1,64"));
        assertFalse(creator.clearLastUid("nether,1,64,1"));
        test.run("setblock 72 64 72 STONE");
        // Without a recorded previous block, the place is cleared to air.
        assertTrue(creator.clearLastUid("world,72,64,72"));
        assertEquals("AIR:0", test.block(72, 64, 72));
    }
}
