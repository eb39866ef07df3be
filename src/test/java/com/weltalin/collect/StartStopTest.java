/*
 * Starts a server with an empty data folder, checks that the hooks were printed and that the
 * plug-in's example files were loaded, lets a point spawn a melon, then stops the server and
 * checks that the melon is gone.
 */
package com.weltalin.collect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class StartStopTest {
    @Test
    void startRegistersEverythingAndStopClearsIt() {
        // No files are written, so only the plug-in's own example files are loaded.
        TestServer test = new TestServer(Map.of());
        assertTrue(test.started.contains("hook GermPlugin"));
        assertTrue(test.started.contains("hook ProtocolLib"));
        assertTrue(test.started.contains("hook ui def"));
        // the example files: a block and an entity resource, and a plant
        assertTrue(test.started.contains("载入资源数量: 2"));
        assertTrue(test.started.contains("载入种植资源数量: 1"));
        // melon comes from the example files.
        assertTrue(test.run("pxcollect point createlocation farm melon world 5 64 5", "wait 25").contains("创建完毕!"));
        assertEquals("MELON_BLOCK:0", test.block(5, 64, 5));

        String stopped = test.run("stop");
        assertTrue(stopped.contains("Disabling PxCollect"));
        // Disabling the plug-in removes the objects it spawned.
        assertEquals("AIR:0", test.block(5, 64, 5));
    }
}
