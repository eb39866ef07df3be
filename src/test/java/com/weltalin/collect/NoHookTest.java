/*
 * Runs the same files on a server without the three plugins named at the end of its constructor.
 * Each test checks that a missing plugin's feature falls back: the default UI, no virtual type and
 * no packets, and no placeholder filling.
 */
package com.weltalin.collect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class NoHookTest {
    private static final TestServer test = new TestServer(Map.of("config.yml", "ui-hook: germ",
            "collect/test.yml", TestServer.COLLECT, "collect/hooked.yml", HookTest.HOOKED),
            "ProtocolLib", "PlaceholderAPI", "GermPlugin");

    static {
        test.run("join steve");
    }

    @Test
    void withoutGermPluginTheDefaultUiStays() {
        assertFalse(test.started.contains("hook GermPlugin"));
        assertTrue(test.started.contains("hook ui def"));
    }

    @Test
    void withoutProtocolLibThereAreNoPacketOnlyEntitiesNorArmSwing() {
        assertFalse(test.started.contains("hook ProtocolLib"));
        // The virtual type needs ProtocolLib, so the ghost point is refused.
        assertTrue(test.run("pxcollect point cl ghost ghost world 4 64 20").contains("不支持的类型: virtual"));
        test.run("pxcollect point cl ore ore world 0 64 20", "wait 22", "click steve 0 64 20");
        String out = test.run("wait 12");
        assertTrue(out.contains("§a完成"));
        assertFalse(out.contains("packet"));
    }

    @Test
    void withoutPlaceholderApiOnlyColoursAreTranslated() {
        test.run("pxcollect point cl papi papi world 6 64 20", "wait 22");
        String out = test.run("click steve 6 64 20");
        // The unfilled placeholder can't be computed, so the error is shown. The collect still
        // finishes within one wait and clears the block.
        assertTrue(out.contains("计算出错"));
        assertTrue(test.run("wait 1").contains("§a完成"));
        assertEquals("AIR:0", test.block(6, 64, 20));
    }
}
