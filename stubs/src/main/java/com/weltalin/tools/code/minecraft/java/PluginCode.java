// Replacement for com.weltalin.tools.code.minecraft.java.PluginCode of the com.weltalin.tools
// library: compiles a plug-in's Java snippets through Janino, against the plug-in's classes.
package com.weltalin.tools.code.minecraft.java;

import com.weltalin.tools.config.PluginLogger;

import org.codehaus.commons.compiler.CompileException;
import org.codehaus.janino.ScriptEvaluator;

public class PluginCode {
    private final ClassLoader loader;

    public PluginCode(ClassLoader loader) {
        this.loader = loader;
    }

    /**
     * An expression gives its value; statements (ending in ';' or '}') may return one, and code
     * without a value runs for its effects. A compile error is logged with the file and
     * description, and gives null.
     */
    public FormulaCalculator parseCode(String code, String file, String description, PluginLogger logger, Parameter... parameters) {
        String[] names = new String[parameters.length];
        Class<?>[] types = new Class<?>[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            names[i] = parameters[i].name();
            types[i] = parameters[i].type();
        }
        String trimmed = code.trim();
        boolean statements = trimmed.endsWith(";") || trimmed.endsWith("}");
        String[] scripts = statements ? new String[] {code, code} : new String[] {"return " + code + ";", code + ";"};
        String label = "[" + file + "] " + description;
        CompileException failure = null;
        for (int i = 0; i < scripts.length; i++) {
            ScriptEvaluator script = new ScriptEvaluator();
            script.setParentClassLoader(loader);
            script.setParameters(names, types);
            script.setReturnType(i == 0 ? Object.class : void.class);
            try {
                script.cook(scripts[i]);
                return new FormulaCalculator(script::evaluate, label, logger);
            } catch (CompileException e) {
                failure = failure == null ? e : failure;
            }
        }
        logger.warn(label + " 编译失败: " + failure.getMessage());
        return null;
    }
}
