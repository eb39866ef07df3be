/*
 * Starts a server whose config.yml sets a colored prefix, along with the test resources and
 * plants, and checks three things: that a reload fires its Pre event before the files are read
 * again and its Post event after, the help lines of the root and point commands, and that messages
 * come from lang.yml with the prefix.
 */
package com.weltalin.collect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltalin.collect.api.CollectAPI;
import com.weltalin.collect.api.event.CollectReloadEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class ReloadHelpMessagesTest {
    /**
     * The prefix is written with "&7", which shows as "§7" in the printed messages.
     */
    private static final TestServer test = new TestServer(Map.of("config.yml", "prefix: '&7[测试] '",
            "collect/test.yml", TestServer.COLLECT, "plant/test.yml", TestServer.PLANT));

    @Test
    void reloadReadsTheFilesAgainBetweenPreAndPost() {
        List<String> seen = new ArrayList<>();
        // The listener records whether "extra" exists at each event, which shows when the files
        // are read.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onPre(CollectReloadEvent.Pre event) {
                seen.add("pre " + CollectAPI.hasCollect("extra"));
            }

            @EventHandler
            public void onPost(CollectReloadEvent.Post event) {
                seen.add("post " + CollectAPI.hasCollect("extra"));
            }
        }, PxCollect.inst());
        // The new file is read only by the next reload.
        test.write("collect/more.yml", "extra: {type: block STONE}");

        String out = test.run("pxcollect reload");
        // 7 is the six resources of COLLECT plus "extra"; 3 is seed, brief and calf.
        assertTrue(out.contains("载入资源数量: 7"));
        assertTrue(out.contains("载入种植资源数量: 3"));
        assertTrue(out.contains("重载完成"));
        assertEquals(List.of("pre false", "post true"), seen);
    }

    @Test
    void helpListsTheCommandsWithArgumentsAndDescriptions() {
        String root = test.run("pxcollect");
        // Each line gives the command with its aliases after "|", then its arguments, then a
        // description after §7.
        assertTrue(root.contains("/pxcollect spawn|s <id> §7以脚下为原点种植一个资源"));
        assertTrue(root.contains("/pxcollect point|p ..."));
        // An unknown point subcommand prints the point help.
        String point = test.run("pxcollect point nothing");
        assertTrue(point.contains("/pxcollect point createlocation|cl <name> <id> <world> <x> <y> <z> §7以指定位置为原点生成一个资源点"));
        assertTrue(point.contains("/pxcollect point max <name> <amount> §7设置资源点最大数量"));
    }

    @Test
    void messagesComeFromTheLangFileWithThePrefix() {
        assertTrue(test.run("pxcollect point info nope").contains("§7[测试] 资源点 nope 不存在"));
        // an unknown text is added to the lang file as its own translation
        assertEquals("资源点 {0} 不存在", test.yaml("lang.yml").getString("资源点 {0} 不存在"));

        // The key, {0} included, is the default text; the value is its new translation.
        test.write("lang.yml", "'资源点 {0} 不存在': 没有资源点 {0}");
        // The lang file is read again only on reload.
        test.run("pxcollect reload");
        assertTrue(test.run("pxcollect point info nope").contains("§7[测试] 没有资源点 nope"));
    }
}
