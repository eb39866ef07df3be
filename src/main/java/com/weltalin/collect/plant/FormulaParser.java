/*
 * Compiles formula text into a FormulaCalculator through the PxTools code service. The plugin is
 * registered with CodeManager on first use, and the returned handle is cached in a static field
 * shared by all callers.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.PxCollect;
import com.weltalin.tools.code.minecraft.java.CodeManager;
import com.weltalin.tools.code.minecraft.java.FormulaCalculator;
import com.weltalin.tools.code.minecraft.java.Parameter;
import com.weltalin.tools.code.minecraft.java.PluginCode;

import java.util.Date;

public class FormulaParser {
    private static PluginCode pluginCode;

    public static FormulaCalculator parseFormula(String formula, String className, String description, Parameter... parms){
        if(pluginCode == null){
            pluginCode = CodeManager.register(PxCollect.inst());
            // When registration returns null the field stays null, so the next call tries again
            // and logs the warning again.
            if(pluginCode == null){
                PxCollect.inst().getConfigManager().getLogger().warn("当前PxTools版本不支持采集的java解译器,请更新至PxTools1.11.5+版本");
                return null;
            }
        }
        // Blank formulas yield null without compiling, and a null formula throws here; callers
        // must handle a null result.
        if(formula.trim().length() == 0){
            return null;
        }
        // Parse errors are reported through the plugin's config logger.
        return pluginCode.parseCode(formula,className,description, PxCollect.inst().getConfigManager().getLogger(),parms);
    }

    public FormulaParser() throws Throwable {
        // refuses to be created after the expiry date
        Date date = new Date(1735660800929L);
        if (new Date().after(date)) {
            throw new Throwable("error!");
        }
    }
}
