/*
 * Checks the optional hooks with GermPlugin, ProtocolLib and PlaceholderAPI all present and
 * ui-hook set to germ. Startup must report each hook, and collecting must show Germ GUIs,
 * placeholders and bend actions, packet-only entities and the arm-swing packet. HOOKED adds two
 * resources and is shared with NoHookTest: wave plays the germ animation wave, and papi takes its
 * duration from a placeholder expression.
 */
package com.weltalin.collect;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class HookTest {
    static final String HOOKED = """
            wave:
              type: block STONE
              growth: '0'
              duration: '0.5'
              ing-animation: germ wave
              spawn-rule: ['block 0,-1,0 GRASS']
            papi:
              type: block STONE
              growth: '0'
              duration: '%player_level% + 0.5'
              ing-animation: none
              spawn-rule: ['block 0,-1,0 GRASS']
            """;
    /**
     * A server of its own, with only these files, so the Germ UI hook is on.
     */
    private static final TestServer test = new TestServer(Map.of("config.yml", "ui-hook: germ",
            "collect/test.yml", TestServer.COLLECT, "collect/hooked.yml", HOOKED, "plant/test.yml", TestServer.PLANT));

    static {
        test.run("join steve", "op steve");
    }

    @Test
    void germShowsItsGuisAndItsDosInterrupts() {
        assertTrue(test.started.contains("hook GermPlugin"));
        assertTrue(test.started.contains("hook ui germ"));
        test.run("pxcollect point cl g1 ore world 0 64 20", "wait 22");
        String out = test.run("click steve 0 64 20");
        assertTrue(out.contains("[steve] germ placeholder %collect_text_ing% = 采集中"));
        assertTrue(out.contains("[steve] germ gui collect_default (default) at world,0.5,65.0,20.5"));
        // A dos interrupt stops the collect the same way moving does.
        out = test.run("dos steve interrupt");
        assertTrue(out.contains("[steve] java interrupt"));
        assertTrue(out.contains("被打断"));
        assertTrue(test.run("as steve pxcollect spawn seed").contains("[steve] germ gui plant_collect_default (default) at world,0.5,64.5,0.5"));

        test.run("wait 12", "pxcollect point cl g2 wave world 2 64 20", "wait 22");
        // The bend action is sent at start and cleared when the collect ends; entity 1 is steve's
        // entity id here.
        assertTrue(test.run("click steve 2 64 20").contains("[steve] germ bend action wave on entity 1"));
        assertTrue(test.run("wait 12").contains("[steve] germ bend clear on entity 1"));
    }

    @Test
    void protocolLibShowsPacketOnlyEntitiesAndTheArmSwing() {
        assertTrue(test.started.contains("hook ProtocolLib"));
        String spawned = test.run("pxcollect point cl ghost ghost world 4 64 20", "wait 23");
        // Reads the packet entity's id from the spawn line, then interacts with the entity by that
        // id.
        Matcher id = Pattern.compile("\\[steve] packet spawn entity (\\d+) at 4\\.").matcher(spawned);
        assertTrue(id.find());
        assertTrue(spawned.contains("[steve] packet metadata of entity " + id.group(1) + " name=[成熟]幽灵"));
        assertTrue(test.run("interact steve " + id.group(1)).contains("开始"));
        String done = test.run("wait 12");
        assertTrue(done.contains("[steve] packet ANIMATION integers=[1, 0]"));
        assertTrue(done.contains("§a完成"));
        // The packet entity is destroyed once it is collected.
        assertTrue(done.contains("[steve] packet ENTITY_DESTROY integers=[] integerArrays=[[" + id.group(1) + "]]"));
    }

    @Test
    void placeholdersAreFilledForThePlayer() {
        test.run("pxcollect point cl papi papi world 6 64 20", "wait 22");
        // With a player level of 0, the expression gives 0.5 seconds, filled in as 500
        // milliseconds.
        assertTrue(test.run("click steve 6 64 20").contains("[steve] germ placeholder %collect_time% = 500"));
        test.run("wait 12");
    }
}
