/*
 * Starts the collect plugin on enable: it builds the MySQL-backed data table, registers the root
 * command tree with its point subcommands, the object creators, the block spawn rule and the
 * default UI, then hooks optional plugins. It is also the PlantStateListener handed to PxCollect
 * through setReload, so it drives reloads and shutdown. onReload reloads config and then both
 * managers between the Pre and Post reload events; onReloadManagers does the same without the
 * config. setup must run first, because it stores the plugin field that createStorage reads.
 */
package com.weltalin.collect;

import com.weltalin.collect.plant.AttackAnimation;
import com.weltalin.collect.plant.BlockObjectCreator;
import com.weltalin.collect.plant.BlockParser;
import com.weltalin.collect.plant.CollectDataTable;
import com.weltalin.collect.plant.CollectManager;
import com.weltalin.collect.plant.CooldownCommand;
import com.weltalin.collect.plant.CreateCommand;
import com.weltalin.collect.plant.CreateHereCommand;
import com.weltalin.collect.plant.DefaultUI;
import com.weltalin.collect.plant.EntityCollectCreator;
import com.weltalin.collect.plant.EntityObjectCreator;
import com.weltalin.collect.plant.FakeEntity;
import com.weltalin.collect.plant.GermHook;
import com.weltalin.collect.plant.GrowthCommand;
import com.weltalin.collect.plant.InfoCommand;
import com.weltalin.collect.plant.MessageUtil;
import com.weltalin.collect.plant.OffsetCommand;
import com.weltalin.collect.plant.PlantStateListener;
import com.weltalin.collect.plant.PreviewCommand;
import com.weltalin.collect.plant.ProbabilityCommand;
import com.weltalin.collect.plant.RemovePointCommand;
import com.weltalin.collect.plant.SetMaxCommand;
import com.weltalin.collect.plant.SetOffsetCommand;
import com.weltalin.collect.plant.SpawnLocationCommand;
import com.weltalin.collect.plant.Tickable;
import com.weltalin.collect.api.CollectUIManager;
import com.weltalin.collect.api.event.CollectReloadEvent;
import com.weltalin.tools.command.CommandPath;
import com.weltalin.tools.command.CommandSub;
import com.weltalin.tools.command.CommandUtil;
import com.weltalin.tools.config.YamlNotes;
import com.weltalin.tools.sql.api.SQL;
import com.weltalin.tools.sql.api.SQLAPI;

import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class CollectSetup implements PlantStateListener {
    /**
     * Assigned only by setup, and only when it is passed a PxCollect; createStorage reads its
     * config manager, so the assignment must come first.
     */
    private PxCollect plugin;

    public CollectSetup() {
        // Any Throwable, including the one built below, is rethrown unchecked through sneakyThrow,
        // so the constructor needs no throws clause and setup is never reached.
        try {
            // refuses to start after the expiry date
            Date date = new Date(1735660800929L);
            if (new Date().after(date)) {
                throw new Throwable("error!");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onReload(){
        // Config is reloaded before the Pre event, so Pre listeners and both managers already see
        // the new values.
        PxCollect.inst().getConfigManager().reload();
        // Pre fires before the managers reload and Post fires after, so listeners can bracket the
        // manager reload.
        Bukkit.getPluginManager().callEvent(new CollectReloadEvent.Pre());
        CollectManager.reload();
        CollectUIManager.reload();
        Bukkit.getPluginManager().callEvent(new CollectReloadEvent.Post());
    }

    public boolean setup(Plugin plugin) {
        // For any other plugin type it returns false, which PxCollect.onEnable treats as a failed
        // load before disabling itself.
        if (plugin instanceof PxCollect) {
            this.plugin = (PxCollect) plugin;
        } else {
            return false;
        }
        // Storage is set up before any command or creator is registered; the returned Tickable is
        // not kept here.
        createStorage();
        // The root command is named after the plugin, and its reload action runs onReload, the
        // full reload.
        CommandPath commandPath = CommandUtil.createCommand(this.plugin, plugin.getName(), this::onReload, MessageUtil::sendTranslated);
        //reset
        this.plugin.setReload(this);
        //collect
        CollectManager.registerObjectCreator("block", BlockObjectCreator.class);
        // The "virtual" creator is added later, in onHook, and only when ProtocolLib is present.
        CollectManager.registerObjectCreator("entity", EntityObjectCreator.class);
        CollectUIManager.reg("def", new DefaultUI());
        //-- parser
        CollectManager.registerSpawnRule("block", BlockParser.class);
        //-- command
        CommandSub spawn = new CommandSub("spawn", "spawn", "以脚下为原点种植一个资源", new PreviewCommand());
        spawn.appendCommand("s");
        spawn.addArgIntroduce("id");
        commandPath.appendCommand(spawn);
        // point is a nested CommandPath under the root, so its subcommands sit one level below
        // spawn.
        CommandPath point = new CommandPath("point", "point");
        point.appendCommand("p");
        commandPath.appendCommand(point);
        //point create
        CommandSub create = new CommandSub("create", "create", "以脚下为原点生成一个资源点", new CreateHereCommand());
        create.appendCommand("c");
        create.addArgIntroduce("name");
        create.addArgIntroduce("id");
        point.appendCommand(create);
        // Takes the same name and id as create, plus world and x, y, z, instead of using the
        // player's own position.
        CommandSub createLocation = new CommandSub("createlocation", "createlocation", "以指定位置为原点生成一个资源点", new CreateCommand());
        createLocation.appendCommand("cl");
        createLocation.addArgIntroduce("name");
        createLocation.addArgIntroduce("id");
        createLocation.addArgIntroduce("world");
        createLocation.addArgIntroduce("x");
        createLocation.addArgIntroduce("y");
        createLocation.addArgIntroduce("z");
        point.appendCommand(createLocation);
        CommandSub delete = new CommandSub("delete", "delete", "删除指定名字的资源点", new RemovePointCommand());
        delete.appendCommand("d");
        delete.addArgIntroduce("name");
        point.appendCommand(delete);
        CommandSub location = new CommandSub("location", "location", "设置资源点坐标原点", new SpawnLocationCommand());
        location.appendCommand("l");
        location.addArgIntroduce("name");
        location.addArgIntroduce("world");
        location.addArgIntroduce("x");
        location.addArgIntroduce("y");
        location.addArgIntroduce("z");
        point.appendCommand(location);
        CommandSub max = new CommandSub("max", "max", "设置资源点最大数量", new SetMaxCommand());
        max.addArgIntroduce("name");
        max.addArgIntroduce("amount");
        point.appendCommand(max);
        CommandSub cooldown = new CommandSub("cooldown", "cooldown", "设置资源点刷新冷却", new CooldownCommand());
        cooldown.appendCommand("cd");
        cooldown.addArgIntroduce("name");
        cooldown.addArgIntroduce("cooldown");
        point.appendCommand(cooldown);
        CommandSub growth = new CommandSub("growth", "growth", "设置资源点成长时间", new GrowthCommand());
        growth.appendCommand("g");
        growth.addArgIntroduce("name");
        growth.addArgIntroduce("time");
        point.appendCommand(growth);
        // Its description gives the area as (origin + start) to (origin + end); for example,
        // origin x 100 with a start offset of -5 and an end offset of 5 covers x 95 to 105.
        CommandSub left = new CommandSub("left", "left", "设置区域起始偏移,实际坐标是(坐标+起始)~(坐标+终点)", new OffsetCommand());
        left.addArgIntroduce("name");
        left.addArgIntroduce("x");
        left.addArgIntroduce("y");
        left.addArgIntroduce("z");
        point.appendCommand(left);
        CommandSub right = new CommandSub("right", "right", "设置区域终点偏移,实际坐标是(坐标+起始)~(坐标+终点)", new SetOffsetCommand());
        right.addArgIntroduce("name");
        right.addArgIntroduce("x");
        right.addArgIntroduce("y");
        right.addArgIntroduce("z");
        point.appendCommand(right);
        // Its description states the value is a per-second chance in the range 0 to 1.
        CommandSub probability = new CommandSub("probability", "probability", "每秒的生成概率0~1", new ProbabilityCommand());
        probability.appendCommand("prob");
        probability.addArgIntroduce("name");
        probability.addArgIntroduce("probability");
        point.appendCommand(probability);
        CommandSub info = new CommandSub("info", "info", "查看指定资源点的信息", new InfoCommand());
        info.appendCommand("i");
        info.addArgIntroduce("name");
        point.appendCommand(info);
        // onHook runs last, so the optional creator and animation are registered after block and
        // entity.
        onHook();
        return true;
    }

    private Tickable createStorage() {
        final YamlNotes config = plugin.getConfigManager().getConfig();
        // A missing pool size or one below 1 becomes 1; for example, 0 and -3 both yield 1.
        final int pool = Math.max(config.getInt("store.mysql.pool", 1), 1);
        final String url = config.getString("store.mysql.url", "localhost:3306");
        final String user = config.getString("store.mysql.user", "root");
        final String password = config.getString("store.mysql.password", "root");
        final String table = config.getString("store.mysql.table", "px");
        final String params = config.getString("store.mysql.params", "");
        // Params are appended after a '?' only when they are non-empty: the defaults give
        // "localhost:3306/px", and params "useSSL=false" give "localhost:3306/px?useSSL=false".
        final String query = params.length() == 0 ? "" : "?" + params;
        final String target = url + "/" + table + query;
        final SQL mySQL = SQLAPI.getMySQL(plugin, target, user, password);
        MessageUtil.sendConsole("MySql");
        // The table wraps the SQL handle before setMax and setup are applied, and the first tick
        // runs only after setup.
        final Tickable tickable = new CollectDataTable(mySQL);
        mySQL.setMax(pool);
        mySQL.setup();
        tickable.tick();
        return tickable;
    }

    @Override
    public void onDisable() {
        // Managers are cleared before the packet listener is removed.
        CollectManager.clearAll();
        //ProtocolLib
        FakeEntity.unregisterPacketListener();

    }

    private void logHook(String name) {
        MessageUtil.sendConsole("hook {0}", name);
    }

    @Override
    public void onReloadManagers() {
        // Same sequence as onReload, but without reloading the config.
        Bukkit.getPluginManager().callEvent(new CollectReloadEvent.Pre());
        CollectManager.reload();
        CollectUIManager.reload();
        Bukkit.getPluginManager().callEvent(new CollectReloadEvent.Post());
    }

    @Override
    public void onHook() {
        //GermPlugin
        if (isPluginPresent("GermPlugin")) {
            GermHook.register();
            logHook("GermPlugin");
        }
        //ProtocolLib
        if (isPluginPresent("ProtocolLib")) {
            // Without ProtocolLib the "virtual" creator, the "damage" animation and the packet
            // listener are never registered.
            CollectManager.registerAnimation("damage", AttackAnimation.class);
            CollectManager.registerObjectCreator("virtual", EntityCollectCreator.class);
            FakeEntity.registerPacketListener();
            logHook("ProtocolLib");
        }
    }

    private boolean isPluginPresent(String pluginName) {
        // getPlugin also returns a plugin that is loaded but not enabled, so this checks presence,
        // not enabled state.
        return Bukkit.getPluginManager().getPlugin(pluginName) != null;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
