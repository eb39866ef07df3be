package com.weltalin.collect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

/**
 * The stand-in server in a temporary folder with the plug-in loaded from its own plugin.yml
 * (target/classes) and enabled, driven by console lines; what it prints is what a user reads.
 */
public final class TestServer {
    /** Resources for the tests: blocks, living and packet-only entities. */
    public static final String COLLECT = """
            ore:
              name: 矿石
              type: block STONE:3
              growth: '0'
              duration: '0.5'
              growth-ing-name: '[成长中]{name}{growth}'
              growth-name: '[成熟]{name}'
              ing-animation: damage
              spawn-rule: ['block 0,-1,0 GRASS', 'block 0,0,0 AIR']
              event: ['msg &a采到了 {player}', 'cmd pxcollect point info {player}']
              java:
                start: 'player.sendMessage("java start " + collect.getCollectData().getId())'
                finish: 'player.sendMessage("java finish");'
                interrupt: 'player.sendMessage("java interrupt")'
            slow:
              type: block STONE
              growth: '2 * 30'
              spawn-rule: ['block 0,-1,0 GRASS']
            vip:
              type: block DIRT
              growth: '0'
              condition: [perm pxcollect.vip]
              java:
                condition: 'player.getName().equals("steve")'
              spawn-rule: ['block 0,-1,0 GRASS']
            cow:
              name: 牛
              type: entity COW
              growth: '1'
              duration: '0.5'
              growth-ing-name: '[成长中]{name}{growth}'
              growth-name: '[成熟]{name}'
              spawn-rule: ['block 0,-1,0 GRASS']
            babycow:
              type: entity COW
              type-args: [baby]
              growth: '0'
              spawn-rule: ['block 0,-1,0 GRASS']
            ghost:
              name: 幽灵
              type: virtual ZOMBIE
              type-args: [baby]
              growth: '0'
              duration: '%player_level% + 0.5'
              growth-name: '[成熟]{name}'
              spawn-rule: ['block 0,-1,0 GRASS']
            """;
    /**
     * Plants of the ore and the cow, grown from items named "矿石种子", "小牛" and "短暂" (an ore
     * that lasts a second) within 50 blocks of the origin.
     */
    public static final String PLANT = """
            seed:
              collect: ore
              contain-text: 矿石种子
              plant: '0.5'
              growth: '0'
              survival: '60'
              location-msg: 不能种在这里
              region-msg: 不在种植区域
              worlds:
                spawn: {world: world, left: {x: -50, y: 0, z: -50}, right: {x: 50, y: 100, z: 50}}
              event: [msg 种好了]
              java:
                interrupt: 'player.sendMessage("plant interrupt")'
            brief:
              collect: ore
              contain-text: 短暂
              plant: '0.1'
              survival: '1'
              worlds:
                spawn: {world: world, left: {x: -50, y: 0, z: -50}, right: {x: 50, y: 100, z: 50}}
            calf:
              collect: cow
              contain-text: 小牛
              plant: '0.5'
              worlds:
                spawn: {world: world, left: {x: -50, y: 0, z: -50}, right: {x: 50, y: 100, z: 50}}
            """;
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                OUT.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                console.write(b, off, len);
                OUT.write(b, off, len);
            }
        }, true, StandardCharsets.UTF_8));
    }

    public final CraftServer server;
    public final File data;
    /** What the start printed, the first reload included. */
    public final String started;

    /**
     * Writes the files (path in the data folder to text), then starts the server, leaving out
     * the stand-in plug-ins named, and lets the first reload run.
     */
    public TestServer(Map<String, String> files, String... leftOut) {
        try {
            File folder = Files.createTempDirectory("server").toFile();
            data = new File(folder, "plugins/PxCollect");
            files.forEach(this::write);
            OUT.reset();
            server = new CraftServer(folder, Set.of(leftOut));
            server.getPluginManager().loadPlugin(new File("target/classes"));
            server.getPluginManager().enablePlugins();
            server.tick(1);
            started = OUT.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The test resources and plant, with a player "steve" who is op. */
    public static TestServer withTestFiles(String... leftOut) {
        TestServer test = new TestServer(Map.of("collect/test.yml", COLLECT, "plant/test.yml", PLANT), leftOut);
        test.run("join steve", "op steve");
        return test;
    }

    public void write(String path, String text) {
        try {
            File file = new File(data, path);
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs console lines and gives what they printed. */
    public String run(String... lines) {
        OUT.reset();
        for (String line : lines) {
            server.execute(line);
        }
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /** The type and data of a block of "world", e.g. "STONE:3". */
    public String block(int x, int y, int z) {
        return run("block " + x + " " + y + " " + z).replace("block " + x + " " + y + " " + z + " ", "").trim();
    }

    public YamlConfiguration yaml(String path) {
        return YamlConfiguration.loadConfiguration(new File(data, path));
    }
}
