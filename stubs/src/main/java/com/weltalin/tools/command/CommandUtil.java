// Replacement for com.weltalin.tools.command.CommandUtil of the com.weltalin.tools library: binds a
// plug-in command of plugin.yml to a command tree and walks the tree for each command typed.
package com.weltalin.tools.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class CommandUtil {
    /** Sends a text, translated and formatted with its arguments, to a sender. */
    public interface MessageSender {
        void send(CommandSender sender, String text, Object... args);
    }

    private CommandUtil() {
    }

    /**
     * Binds the command and returns the root of its tree; "reload" under the root runs reload.
     * Each word walked needs the permission "name.permission" in lower case.
     */
    public static CommandPath createCommand(JavaPlugin plugin, String name, Runnable reload, MessageSender messages) {
        CommandPath root = new CommandPath(name, "");
        plugin.getCommand(name).setExecutor((sender, command, label, args) -> {
            List<String> labels = new ArrayList<>(List.of(label));
            CommandPath node = root;
            int walked = 0;
            while (walked < args.length) {
                if (node == root && "reload".equalsIgnoreCase(args[walked])) {
                    if (allowed(sender, name, "reload", messages)) {
                        reload.run();
                        messages.send(sender, "&a重载完成");
                    }
                    return true;
                }
                CommandPath child = node.find(args[walked]);
                if (child == null) {
                    break;
                }
                if (!allowed(sender, name, child.getPermission(), messages)) {
                    return true;
                }
                labels.add(args[walked++]);
                node = child;
                if (child instanceof CommandSub sub) {
                    if (sender instanceof Player ? !sub.getRun().playerCanRun() : !sub.getRun().consoleCanRun()) {
                        messages.send(sender, sender instanceof Player ? "&c玩家无法执行这个命令" : "&c控制台无法执行这个命令");
                    } else {
                        sub.getRun().run(sender, labels, new ArrayList<>(Arrays.asList(args).subList(walked, args.length)));
                    }
                    return true;
                }
            }
            String path = String.join(" ", labels);
            if (node == root) {
                messages.send(sender, "&e/{0} &7{1}", path + " reload", "重载配置");
            }
            for (CommandPath child : node.getChildren()) {
                boolean sub = child instanceof CommandSub;
                messages.send(sender, "&e/{0} &7{1}", path + " " + child.getUsage() + (sub ? "" : " ..."),
                        sub ? ((CommandSub) child).getDescription() : "");
            }
            return true;
        });
        return root;
    }

    private static boolean allowed(CommandSender sender, String root, String permission, MessageSender messages) {
        if (sender.hasPermission((root + "." + permission).toLowerCase())) {
            return true;
        }
        messages.send(sender, "&c你没有权限");
        return false;
    }
}
