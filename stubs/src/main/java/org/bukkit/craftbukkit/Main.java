// The stand-in server's console, in place of CraftBukkit's Main: starts the flat world in the
// current folder with the stand-in plug-ins (but those named by --without=<name>,...), loads the
// plug-in jars given, enables them, ticks 20 times a second and runs the lines read from standard
// input until "stop".
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Set<String> leftOut = new HashSet<>();
        List<File> jars = new ArrayList<>();
        for (String arg : args) {
            if (arg.startsWith("--without=")) {
                leftOut.addAll(Arrays.asList(arg.substring("--without=".length()).split(",")));
            } else {
                jars.add(new File(arg));
            }
        }
        CraftServer server = new CraftServer(new File("."), leftOut);
        jars.forEach(server.getPluginManager()::loadPlugin);
        server.getPluginManager().enablePlugins();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
                // the end of the input stops the server as "stop" does
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (server.isRunning()) {
            String line = lines.poll();
            if (line != null) {
                server.execute(line);
            } else {
                server.tick(1);
            }
        }
    }
}
