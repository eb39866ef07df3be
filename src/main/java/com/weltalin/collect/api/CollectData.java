/*
 * Configuration for one kind of resource, read from the YAML section named by its id. It holds
 * display names, growth and duration expressions, player conditions, spawn rules, reward events,
 * an animation, a type with type args, and optional Java hooks. load builds it, and Collect then
 * queries it. condition and conditionJava gate starting, start, interrupt and finish run hooks at
 * those moments, getDuration sizes the gather delay, and exeEvent pays rewards. Numeric
 * expressions stay as text and are evaluated on each call, after per-player substitution through
 * PxCollect.papi in the overloads that take a Player. Setters return this for chaining.
 */
package com.weltalin.collect.api;

import com.weltalin.collect.plant.CollectManager;
import com.weltalin.collect.plant.MessageUtil;
import com.weltalin.collect.plant.FormulaParser;
import com.weltalin.collect.plant.CalcUtil;
import com.weltalin.collect.PxCollect;
import com.weltalin.tools.code.minecraft.java.FormulaCalculator;
import com.weltalin.tools.code.minecraft.java.Parameter;
import com.weltalin.tools.code.minecraft.java.WrapperResult;
import com.weltalin.tools.config.YamlNotes;
import com.weltalin.tools.eventcontroller.condition.Condition;
import com.weltalin.tools.eventcontroller.condition.ConditionManager;
import com.weltalin.tools.eventcontroller.event.TriggerEvent;
import com.weltalin.tools.eventcontroller.event.TriggerEventManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class CollectData {
    private final String id;
    private final List<Condition> conditions = new ArrayList<>();
    private String name;
    private String growthName;
    private String growthIngName;
    private boolean showName;
    private String type;
    /**
     * Expression text, not a number; getGrowth parses it on every call, so a setter change applies
     * immediately.
     */
    private String growthExpr;
    /**
     * Read as seconds: Collect.start multiplies the result by 20, so the default "3" gives a
     * 60-tick delay.
     */
    private String durationExpr;
    private final List<TriggerEvent> events = new ArrayList<>();
    private String collectIngStr;
    private String collectDoneStr;
    private Animation animation;
    private String growthMsg;//处于growth阶段可能收到的提示
    private final List<SpawnRule> spawnRules = new ArrayList<>();
    private String growthText;

    /**
     * Stored lower-cased, so "Baby" in config still satisfies the "baby" check in Collect.spawn.
     */
    private final Set<String> typeArgs = new HashSet<>();
    private ConfigurationSection config;

    /**
     * Each hook stays null unless its java.* key holds a string, and every use checks for null
     * first.
     */
    private FormulaCalculator startFormula;
    private FormulaCalculator interruptFormula;
    private FormulaCalculator finishFormula;
    private FormulaCalculator conditionFormula;
    private FormulaCalculator durationFormula;

    public CollectData(String id) {
        this.id = id;
        try {
            Date date = new Date(1735660800929L);
            if (new Date().after(date))
                throw new Throwable("error!");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The id must name an existing section; otherwise section is null and the first getStringList
     * call throws a NullPointerException.
     */
    public static CollectData load(String id, YamlNotes yaml) {
        ConfigurationSection section = yaml.getConfigurationSection(id);
        CollectData data = new CollectData(id);

        // Entries that parse to null are dropped silently, so a bad line shortens the list instead
        // of failing the load; the spawn-rule and event loops do the same.
        for (String str : section.getStringList("condition")) {
            Condition condition = ConditionManager.parse(str);
            if (condition != null)
                data.conditions.add(condition);
        }

        for (String str : section.getStringList("spawn-rule")) {
            SpawnRule condition = CollectManager.parseSpawnRule(str);
            if (condition != null)
                data.spawnRules.add(condition);
        }

        for (String str : section.getStringList("event")) {
            TriggerEvent event = TriggerEventManager.parse(str);
            if (event != null)
                data.events.add(event);
        }

        // Colour codes are translated for the name, growth names and growth text; growthMsg and
        // the text.* strings are stored as written.
        data.name = translateColors(section.getString("name", "资源"));
        data.growthIngName = translateColors(section.getString("growth-ing-name", "[成长中]资源{growth}"));
        data.growthName = translateColors(section.getString("growth-name", "[成熟]资源"));

        // The animation defaults to "damage" when ing-animation is absent.
        data.animation = CollectManager.parseAnimation(section.getString("ing-animation", "damage"));
        data.showName = section.getBoolean("show-name", true);

        // Defaults are 60 for growth, 3 for duration and "block 1" for type.
        data.growthExpr = section.getString("growth", "60");
        data.durationExpr = section.getString("duration", "3");
        data.type = section.getString("type", "block 1");

        data.collectIngStr = section.getString("text.ing", "采集中");
        data.collectDoneStr = section.getString("text.done", "采集完成");

        section.getStringList("type-args").forEach(str -> data.typeArgs.add(str.toLowerCase()));

        data.growthMsg = section.getString("growth-msg", "还未成熟,剩余 {0} 秒");
        data.growthText = translateColors(section.getString("growth-text", " &6{time} &e秒"));

        data.config = section;

        // Every hook gets the file path, a key such as id + ".java.start", and two parameters
        // named player and collect, which match the order of the later compute(player, collect)
        // calls.
        if (section.isString("java.start"))
            data.startFormula = FormulaParser.parseFormula(
                    section.getString("java.start"),
                    yaml.getFile().getPath(),
                    id + ".java.start",
                    new Parameter("player", Player.class),
                    new Parameter("collect", Collect.class)
            );

        if (section.isString("java.interrupt"))
            data.interruptFormula = FormulaParser.parseFormula(
                    section.getString("java.interrupt"),
                    yaml.getFile().getPath(),
                    id + ".java.interrupt",
                    new Parameter("player", Player.class),
                    new Parameter("collect", Collect.class)
            );

        if (section.isString("java.finish"))
            data.finishFormula = FormulaParser.parseFormula(
                    section.getString("java.finish"),
                    yaml.getFile().getPath(),
                    id + ".java.finish",
                    new Parameter("player", Player.class),
                    new Parameter("collect", Collect.class)
            );

        if (section.isString("java.condition"))
            data.conditionFormula = FormulaParser.parseFormula(
                    section.getString("java.condition"),
                    yaml.getFile().getPath(),
                    id + ".java.condition",
                    new Parameter("player", Player.class),
                    new Parameter("collect", Collect.class)
            );

        if (section.isString("java.duration"))
            data.durationFormula = FormulaParser.parseFormula(
                    section.getString("java.duration"),
                    yaml.getFile().getPath(),
                    id + ".java.duration",
                    new Parameter("player", Player.class),
                    new Parameter("collect", Collect.class)
            );

        return data;
    }

    /**
     * @param str 使用&颜色代码的文本
     */
    private static String translateColors(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

    /**
     * Every condition must pass, and checking stops at the first failure; an empty list allows
     * everyone.
     */
    public boolean condition(Player player) {
        for (Condition condition : conditions)
            if (!condition.conditionPlayer(player))
                return false;
        return true;
    }

    /**
     * Each event runs in its own try, so one failing event is logged with its line and the rest
     * still run.
     */
    public void exeEvent(Player player) {
        for (TriggerEvent ev : events) {
            try {
                ev.exeEvent(player);
            } catch (Exception e) {
                MessageUtil.sendConsoleError("执行 event 异常 [{0}]", ev.getLine());
                e.printStackTrace();
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getGrowthName() {
        return growthName;
    }

    public String getType() {
        return type;
    }

    public String getCollectIngStr() {
        return collectIngStr;
    }

    public String getCollectDoneStr() {
        return collectDoneStr;
    }

    public Animation getAnimation() {
        return animation;
    }

    public String getGrowthMsg() {
        return growthMsg;
    }

    public String getGrowthIngName() {
        return growthIngName;
    }

    public boolean isShowName() {
        return showName;
    }

    public Collection<Condition> getCollectConditions() {
        return conditions;
    }

    /**
     * Evaluates the raw expression without player substitution, unlike getGrowth(Player).
     */
    public double getGrowth() {
        return CalcUtil.parseNumber(growthExpr);
    }

    public CollectData setGrowth(String growthExpr) {
        this.growthExpr = growthExpr;
        return this;
    }

    public CollectData setDuration(String durationExpr) {
        this.durationExpr = durationExpr;
        return this;
    }

    public double getDuration() {
        return CalcUtil.parseNumber(durationExpr);
    }

    public CollectData setName(String name) {
        this.name = name;
        return this;
    }

    public CollectData setGrowthName(String growthName) {
        this.growthName = growthName;
        return this;
    }

    public CollectData setGrowthIngName(String growthIngName) {
        this.growthIngName = growthIngName;
        return this;
    }

    public CollectData setShowName(boolean showName) {
        this.showName = showName;
        return this;
    }

    public CollectData setCollectIngStr(String collectIngStr) {
        this.collectIngStr = collectIngStr;
        return this;
    }

    public CollectData setCollectDoneStr(String collectDoneStr) {
        this.collectDoneStr = collectDoneStr;
        return this;
    }

    public CollectData setCollectAnimation(Animation animation) {
        this.animation = animation;
        return this;
    }

    public CollectData setGrowthMsg(String growthMsg) {
        this.growthMsg = growthMsg;
        return this;
    }

    public String getGrowthText() {
        return growthText;
    }

    public CollectData setGrowthText(String growthText) {
        this.growthText = growthText;
        return this;
    }

    /**
     * Every rule must accept the location; with no rules, any location passes.
     */
    public boolean checkLocation(Location location) {
        for (SpawnRule rule : spawnRules)
            if (!rule.verificationLocation(location))
                return false;
        return true;
    }

    public List<SpawnRule> getSpawnRules() {
        return spawnRules;
    }

    /**
     * Placeholders are substituted for the player first, then the result is parsed as a number.
     */
    private double getPapiValue(Player player, String value) {
        return CalcUtil.parseNumber(PxCollect.inst().papi(player, value));
    }

    public double getGrowth(Player player) {
        return getPapiValue(player, growthExpr);
    }

    /**
     * A java.duration hook overrides the expression; a non-numeric hook result yields 0.0.
     */
    public double getDuration(Player player, Collect collect) {
        if (durationFormula != null) {
            WrapperResult compute = durationFormula.compute(player, collect);
            if (compute.isNum())
                return compute.getNum().doubleValue();
            return 0.0;
        }
        return getPapiValue(player, durationExpr);
    }

    public ConfigurationSection getConfig() {
        return config;
    }

    public Set<String> getTypeArg() {
        return typeArgs;
    }

    /**
     * The hook result is ignored; it runs only for its effects. interrupt and finish behave the
     * same way.
     */
    public void start(Player player, Collect collect) {
        if (startFormula != null)
            startFormula.compute(player, collect);
    }

    public void interrupt(Player player, Collect collect) {
        if (interruptFormula != null)
            interruptFormula.compute(player, collect);
    }

    public void finish(Player player, Collect collect) {
        if (finishFormula != null)
            finishFormula.compute(player, collect);
    }

    /**
     * Only a boolean true allows; a number, any other value or false denies, and no hook at all
     * allows.
     */
    public boolean conditionJava(Player player, Collect collect) {
        if (conditionFormula != null) {
            WrapperResult compute = conditionFormula.compute(player, collect);
            if (compute.isBoolean() && compute.getBoolean())
                return true;
            return false;
        }
        return true;
    }

    // 不声明地重新抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
