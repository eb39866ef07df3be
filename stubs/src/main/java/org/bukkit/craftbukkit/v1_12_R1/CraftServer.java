// Stand-in for org.bukkit.craftbukkit.v1_12_R1.CraftServer: the host's part of a Minecraft 1.12
// server and no more. It keeps the flat worlds, the players joined at the console, the plug-ins
// and the scheduler, remembers the names of the players who ever joined (usercache.txt), and runs
// the console lines that README.md lists.
package org.bukkit.craftbukkit.v1_12_R1;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.germ.germplugin.api.GermDosAPI;
import com.germ.germplugin.api.event.GermReceiveDosEvent;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer {
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, CraftWorld> worlds = new LinkedHashMap<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<UUID, String> names = new HashMap<>();
    private final File userCache;
    private final Set<String> ops = new HashSet<>();
    private int nextEntityId = 1;
    private long lastTick = System.currentTimeMillis();
    private boolean running = true;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            // Prints colour codes as they are, while CraftBukkit's console strips them or turns
            // them into terminal colours.
            System.out.println(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /**
     * A server whose plug-ins keep their data under folder/plugins, with the flat world "world"
     * and the stand-in plug-ins ProtocolLib, PlaceholderAPI and GermPlugin, enabled, but those left out.
     */
    public CraftServer(File folder, Set<String> leftOut) {
        Bukkit.setServer(this);
        pluginManager = new PluginManager(new File(folder, "plugins"));
        userCache = new File(folder, "usercache.txt");
        try {
            if (userCache.exists()) {
                Files.readAllLines(userCache.toPath()).forEach(name -> names.put(CraftPlayer.offlineId(name), name));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        loadWorld("world");
        for (String name : List.of("ProtocolLib", "PlaceholderAPI", "GermPlugin")) {
            if (!leftOut.contains(name)) {
                YamlConfiguration description = new YamlConfiguration();
                description.set("name", name);
                description.set("version", "stand-in");
                JavaPlugin plugin = new JavaPlugin() {
                };
                pluginManager.addPlugin(plugin, description, null);
                pluginManager.enablePlugin(plugin);
            }
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public int nextEntityId() {
        return nextEntityId++;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    /** Creates a flat world of that name and tells the plug-ins it loaded. */
    public World loadWorld(String name) {
        CraftWorld world = new CraftWorld(this, name);
        worlds.put(name, world);
        pluginManager.callEvent(new WorldLoadEvent(world));
        return world;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public CraftPlayer getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        CraftPlayer online = getPlayer(id);
        // A new object on every call, whose isOnline stays false even once the player joins, while
        // CraftBukkit caches one offline player per id.
        return online != null ? online : new OfflinePlayer() {
            @Override
            public String getName() {
                return names.get(id);
            }

            @Override
            public UUID getUniqueId() {
                return id;
            }

            @Override
            public boolean isOnline() {
                return false;
            }
        };
    }

    public Entity getEntity(UUID id) {
        return worlds.values().stream().flatMap(w -> w.getEntities().stream())
                .filter(e -> e.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /** Runs a command line of a player or the console through the plug-in that declares it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // A leading slash is dropped here, so "/cmd" and "cmd" both run, while CraftBukkit's
        // dispatchCommand takes the slash as part of the label.
        String[] parts = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).split(" ");
        PluginCommand command = pluginManager.getPlugins().stream().map(p -> p.getCommand(parts[0]))
                .filter(Objects::nonNull).findFirst().orElse(null);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            // Gives the executor's result, while CraftBukkit returns true for any command it finds
            // and the command itself sends its usage on false.
            return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            // Any throwable from the command ends in this message, while CraftBukkit's
            // dispatchCommand lets a CommandException wrapping it reach the caller.
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace(System.out);
            return false;
        }
    }

    /** Lets that many ticks pass, 20 a second. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            long sleep = lastTick + 50 - System.currentTimeMillis();
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            lastTick = System.currentTimeMillis();
            scheduler.tick();
        }
    }

    /** Runs one console line. */
    public void execute(String line) {
        String[] a = line.trim().split(" +");
        try {
            switch (a[0]) {
                case "" -> {
                }
                case "stop" -> {
                    System.out.println("Stopping the server");
                    pluginManager.disablePlugins();
                    running = false;
                }
                case "wait" -> tick(Integer.parseInt(a[1]));
                case "join" -> join(a[1], a.length > 4 ? at(worlds.get("world"), a, 2) : new Location(worlds.get("world"), 0.5, 64, 0.5));
                case "quit" -> quit(player(a[1]));
                case "op" -> ops.add(a[1].toLowerCase());
                case "as" -> dispatchCommand(player(a[1]), rest(line, 2));
                case "hold" -> {
                    ItemStack item = new ItemStack(Material.valueOf(a[2].toUpperCase()));
                    if (a.length > 3) {
                        item.setItemMeta(new ItemMeta(ChatColor.translateAlternateColorCodes('&', rest(line, 3)), null));
                    }
                    PlayerInventory inventory = player(a[1]).getInventory();
                    inventory.setItem(inventory.getHeldItemSlot(), item);
                }
                case "click" -> {
                    CraftPlayer player = player(a[1]);
                    pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                            player.getInventory().getItemInMainHand(), at(player.getWorld(), a, 2).getBlock(), EquipmentSlot.HAND));
                }
                case "interact" -> interact(player(a[1]), Integer.parseInt(a[2]));
                case "move" -> {
                    CraftPlayer player = player(a[1]);
                    Location to = at(player.getWorld(), a, 2);
                    if (a.length > 6) {
                        to = new Location(to.getWorld(), to.getX(), to.getY(), to.getZ(), Float.parseFloat(a[5]), Float.parseFloat(a[6]));
                    }
                    PlayerMoveEvent event = new PlayerMoveEvent(player, to);
                    pluginManager.callEvent(event);
                    if (!event.isCancelled()) {
                        player.setLocation(event.getTo());
                    }
                }
                case "break" -> {
                    Block block = at(player(a[1]).getWorld(), a, 2).getBlock();
                    BlockBreakEvent event = new BlockBreakEvent(block);
                    pluginManager.callEvent(event);
                    if (!event.isCancelled()) {
                        block.setType(Material.AIR);
                    }
                }
                case "setblock" -> {
                    String[] type = a[4].split(":");
                    Block block = at(worlds.get("world"), a, 1).getBlock();
                    block.setType(Material.valueOf(type[0].toUpperCase()));
                    block.setData(type.length > 1 ? Byte.parseByte(type[1]) : 0);
                }
                case "block" -> {
                    Block block = at(worlds.get("world"), a, 1).getBlock();
                    System.out.println("block " + a[1] + " " + a[2] + " " + a[3] + " " + block.getType() + ":" + block.getData());
                }
                case "loadworld" -> loadWorld(a[1]);
                case "entities" -> worlds.values().forEach(w -> w.getEntities().forEach(System.out::println));
                case "dos" -> {
                    if (pluginManager.isPluginEnabled("GermPlugin") && GermDosAPI.isRegistered(a[2])) {
                        pluginManager.callEvent(new GermReceiveDosEvent(player(a[1]), a[2]));
                    }
                }
                default -> dispatchCommand(console, line);
            }
        } catch (RuntimeException e) {
            System.out.println("Cannot run '" + line + "': " + e);
        }
    }

    private static Location at(World world, String[] a, int from) {
        return new Location(world, Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2]));
    }

    private static String rest(String line, int words) {
        return line.trim().split(" +", words + 1)[words];
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = players.get(name.toLowerCase());
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    private void join(String name, Location location) {
        if (players.containsKey(name.toLowerCase())) {
            throw new IllegalArgumentException(name + " is online already");
        }
        CraftPlayer player = new CraftPlayer(this, nextEntityId(), name, location);
        ((CraftWorld) location.getWorld()).addEntity(player);
        players.put(name.toLowerCase(), player);
        if (names.put(player.getUniqueId(), name) == null) {
            try {
                Files.writeString(userCache.toPath(), name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // A fixed line printed before the event; on the server the join message is part of
        // PlayerJoinEvent, so listeners can change or clear it before it is broadcast.
        System.out.println(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void quit(CraftPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.setOnline(false);
        player.remove();
        players.remove(player.getName().toLowerCase());
        // Likewise fixed, while the server broadcasts the quit message that PlayerQuitEvent ends
        // with.
        System.out.println(player.getName() + " left the game");
    }

    /** A right click on an entity with the main hand: its packet, then for a real entity the event. */
    private void interact(CraftPlayer player, int entityId) {
        // The packet goes to ProtocolLib's listeners first, and the event below follows whether or
        // not they cancelled it, while the server never handles a packet a listener cancelled.
        if (pluginManager.isPluginEnabled("ProtocolLib")) {
            PacketContainer packet = new PacketContainer(PacketType.Play.Client.USE_ENTITY);
            packet.getIntegers().write(0, entityId);
            packet.getEntityUseActions().write(0, EnumWrappers.EntityUseAction.INTERACT);
            packet.getHands().write(0, EnumWrappers.Hand.MAIN_HAND);
            ProtocolLibrary.getProtocolManager().receiveClientPacket(player, packet);
        }
        ((CraftWorld) player.getWorld()).getEntities().stream().filter(e -> e.getEntityId() == entityId).findFirst()
                .ifPresent(e -> pluginManager.callEvent(new PlayerInteractEntityEvent(player, e, EquipmentSlot.HAND)));
    }
}
