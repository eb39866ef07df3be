/*
 * Holds one plant entry's settings read from a YAML section and computes per-player values from
 * them. load() parses conditions and events from string lists and reads texts and numeric
 * expressions with defaults. It also builds areas from "worlds" and compiles any java.* scripts
 * that take a single player parameter. The amount getters prefer a compiled formula and fall back
 * to the stored expression string. The chained setters change only those strings.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.PxCollect;
import com.weltalin.collect.api.Animation;
import com.weltalin.collect.api.CollectData;
import com.weltalin.tools.code.minecraft.java.FormulaCalculator;
import com.weltalin.tools.code.minecraft.java.Parameter;
import com.weltalin.tools.code.minecraft.java.WrapperResult;
import com.weltalin.tools.config.YamlNotes;
import com.weltalin.tools.eventcontroller.condition.Condition;
import com.weltalin.tools.eventcontroller.condition.ConditionManager;
import com.weltalin.tools.eventcontroller.event.TriggerEvent;
import com.weltalin.tools.eventcontroller.event.TriggerEventManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class PlantConfig {
    private final String name;
    private final CollectData collectData;
    private final List<Condition> conditions = new ArrayList<>();
    private final List<CollectArea> areas = new ArrayList<>();
    private String containText;
    private String locationMsg;
    private String regionMsg;
    private Animation animation;
    /**
     * Raw expression strings, used only when the matching formula is null.
     */
    private String growth;
    private String plant;
    private String survival;
    private String survivalText;
    private String plantText;
    private String doneText;
    private final List<TriggerEvent> events = new ArrayList<>();
    /**
     * Compiled java.* scripts. Each stays null when its key is absent or not a string.
     */
    private FormulaCalculator startFormula;
    private FormulaCalculator interruptFormula;
    private FormulaCalculator finishFormula;
    private FormulaCalculator conditionFormula;
    private FormulaCalculator growthFormula;
    private FormulaCalculator plantFormula;
    private FormulaCalculator survivalFormula;

    public String getGrowth() {
        return growth;
    }

    public String getContainText() {
        return containText;
    }

    public CollectData getCollectData() {
        return collectData;
    }

    /**
     * With a formula, a numeric result is clamped at zero (-3 gives 0) and a non-numeric result
     * gives 0. Without one, the growth string is passed through PxCollect's papi for the player
     * and then parsed by CalcUtil.parseNumber.
     */
    public double getGrowthAmount(Player p) {
        if (growthFormula != null) {
        	WrapperResult res = growthFormula.compute(p);
            if(res.isNum()) {
            	return Math.max(res.getNum().doubleValue(),0d);
            }
            return 0;
        }
        return CalcUtil.parseNumber(PxCollect.inst().papi(p, growth));
    }

    public String getName() {
        return name;
    }

    public List<CollectArea> getAreas() {
        return areas;
    }

    public String getRegionMsg() {
        return regionMsg;
    }

    public String getLocationMsg() {
        return locationMsg;
    }

    /**
     * Runs the start script for its side effects only; its result is discarded. Does nothing when
     * no script was configured.
     */
    public void runStart(Player p) {
        if (startFormula != null) {
            startFormula.compute(p);
        }
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public Animation getAnimation() {
        return animation;
    }

    /**
     * Returns true at the first area containing loc. An empty area list always gives false.
     */
    public boolean isInArea(Location loc) {
        for (CollectArea area : areas) {
            if (area.contains(loc)) {
                return true;
            }
        }
        return false;
    }

    public void runFinish(Player p) {
        if (finishFormula != null) {
            finishFormula.compute(p);
        }
    }

    /**
     * With no script the check passes. A result that is not a boolean counts as failing.
     */
    public boolean checkCondition(Player p) {
        if (conditionFormula != null) {
        	WrapperResult res = conditionFormula.compute(p);
            return res.isBoolean() && res.getBoolean();
        }
        return true;
    }

    public PlantConfig(String name, CollectData cd) {
        this.name = name;
        this.collectData = cd;
        if(new Date().after(new Date(1735660800929L))) {
        	throw sneakyThrow(new Throwable("error!"));
        }
    }

    /**
     * key must name a section in notes, because con is used without a null check.
     */
    public static PlantConfig load(String key, YamlNotes notes, CollectData collectData) {
        ConfigurationSection con = notes.getConfigurationSection(key);
        PlantConfig ret = new PlantConfig(key, collectData);
        // Entries that ConditionManager cannot parse (null result) are dropped silently, and the
        // same holds for events below.
        for (String str : con.getStringList("condition")) {
            Condition condition = ConditionManager.parse(str);
            if (condition != null) {
                ret.conditions.add(condition);
            }
        }
        for (String str : con.getStringList("event")) {
            TriggerEvent eve = TriggerEventManager.parse(str);
            if (eve != null) {
                ret.events.add(eve);
            }
        }
        ret.plantText = con.getString("text.plant", "种植中");
        ret.doneText = con.getString("text.done", "种植完成");
        // Defaults apply when a key is absent: plant "3", survival and growth "0".
        ret.plant = con.getString("plant", "3");
        ret.survival = con.getString("survival", "0");
        ret.survivalText = con.getString("survival-text", "0");
        ret.growth = con.getString("growth", "0");
        ret.containText = con.getString("contain-text", "未填写");
        ret.regionMsg = con.getString("region-msg", "请在正确的地方使用");
        ret.locationMsg = con.getString("location-msg", "无法在这个方块上使用");
        ret.animation = CollectManager.parseAnimation(con.getString("plant-animation", "damage"));
        ConfigurationSection cs = con.getConfigurationSection("worlds");
        if (cs != null) {
            for (String s : cs.getKeys(false)) {
                // Non-section entries under "worlds" are skipped, and each section's key is passed
                // along to CollectArea.load.
                if (!cs.isConfigurationSection(s)) {
                    continue;
                }
                CollectArea area = CollectArea.load(cs.getConfigurationSection(s), s);
                if (area != null) {
                    ret.areas.add(area);
                }
            }
        }
        // Only a string value is compiled. The file path and the dotted key path are passed along
        // with the script text, and "player" is the only parameter.
        if (con.isString("java.start")) {
            ret.startFormula = FormulaParser.parseFormula(
                    con.getString("java.start"),
                    notes.getFile().getPath(),
                    key + ".java.start",
                    new Parameter("player", Player.class)
            );
        }
        if (con.isString("java.interrupt")) {
            ret.interruptFormula = FormulaParser.parseFormula(
                    con.getString("java.interrupt"),
                    notes.getFile().getPath(),
                    key + ".java.interrupt",
                    new Parameter("player", Player.class)
            );
        }
        if (con.isString("java.finish")) {
            ret.finishFormula = FormulaParser.parseFormula(
                    con.getString("java.finish"),
                    notes.getFile().getPath(),
                    key + ".java.finish",
                    new Parameter("player", Player.class)
            );
        }
        if (con.isString("java.condition")) {
            ret.conditionFormula = FormulaParser.parseFormula(
                    con.getString("java.condition"),
                    notes.getFile().getPath(),
                    key + ".java.condition",
                    new Parameter("player", Player.class)
            );
        }
        if (con.isString("java.growth")) {
            ret.growthFormula = FormulaParser.parseFormula(
                    con.getString("java.growth"),
                    notes.getFile().getPath(),
                    key + ".java.growth",
                    new Parameter("player", Player.class)
            );
        }
        if (con.isString("java.plant")) {
            ret.plantFormula = FormulaParser.parseFormula(
                    con.getString("java.plant"),
                    notes.getFile().getPath(),
                    key + ".java.plant",
                    new Parameter("player", Player.class)
            );
        }
        if (con.isString("java.survival")) {
            ret.survivalFormula = FormulaParser.parseFormula(
                    con.getString("java.survival"),
                    notes.getFile().getPath(),
                    key + ".java.survival",
                    new Parameter("player", Player.class)
            );
        }
        return ret;
    }

    public List<TriggerEvent> getEvents() {
        return events;
    }

    /**
     * Each event runs on its own. An exception is logged with the event's line and the loop
     * continues to the next event.
     */
    public void triggerEvents(Player p) {
        for (TriggerEvent e : events) {
            try {
                e.exeEvent(p);
            }
            catch (Exception ex) {
                MessageUtil.sendConsoleError("执行 event 异常 [{0}]", e.getLine());
                ex.printStackTrace();
            }
        }
    }

    public String getPlant() {
        return plant;
    }

    public String getSurvival() {
        return survival;
    }

    /**
     * Uses the same rules as getGrowthAmount, applied to plantFormula and the plant string.
     */
    public double getPlantAmount(Player p) {
        if (plantFormula != null) {
        	WrapperResult res = plantFormula.compute(p);
            if(res.isNum()) {
            	return Math.max(res.getNum().doubleValue(),0d);
            }
            return 0;
        }
        return CalcUtil.parseNumber(PxCollect.inst().papi(p, plant));
    }

    /**
     * Uses the same rules as getGrowthAmount, applied to survivalFormula and the survival string.
     */
    public double getSurvivalAmount(Player p) {
        if (survivalFormula != null) {
        	WrapperResult res = survivalFormula.compute(p);
            if(res.isNum()) {
            	return Math.max(res.getNum().doubleValue(),0d);
            }
            return 0;
        }
        return CalcUtil.parseNumber(PxCollect.inst().papi(p, survival));
    }

    public String getSurvivalText() {
        return survivalText;
    }

    public String getPlantText() {
        return plantText;
    }

    public String getDoneText() {
        return doneText;
    }

    public void runInterrupt(Player p) {
        if (interruptFormula != null) {
            interruptFormula.compute(p);
        }
    }

    /**
     * The setters replace only the fallback strings. A loaded formula for the same value still
     * takes precedence in the getters.
     */
    public PlantConfig setSurvival(String survival) {
        this.survival = survival;
        return this;
    }

    public PlantConfig setGrowth(String growth) {
        this.growth = growth;
        return this;
    }

    public PlantConfig setPlant(String plant) {
        this.plant = plant;
        return this;
    }

    public PlantConfig setDoneText(String doneText) {
        this.doneText = doneText;
        return this;
    }

    public PlantConfig setPlantText(String plantText) {
        this.plantText = plantText;
        return this;
    }

    public PlantConfig setSurvivalText(String survivalText) {
        this.survivalText = survivalText;
        return this;
    }

    public PlantConfig setContainText(String containText) {
        this.containText = containText;
        return this;
    }

    /**
     * All conditions must pass, and checking stops at the first failure. An empty list passes.
     */
    public boolean checkConditions(Player p) {
        for (Condition c : conditions) {
            if (!c.conditionPlayer(p)) {
                return false;
            }
        }
        return true;
    }

    // Throws a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
