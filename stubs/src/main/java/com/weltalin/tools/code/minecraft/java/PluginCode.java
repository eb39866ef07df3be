// Replacement for com.weltalin.tools.code.minecraft.java.PluginCode of the com.weltalin.tools
// library: compiles a plug-in's Java snippets through Janino, against the plug-in's classes.
package com.weltalin.tools.code.minecraft.java;

import com.weltalin.tools.config.PluginLogger;

import org.codehaus.commons.compiler.CompileException;
import org.codehaus.janino.ExpressionEvaluator;
import org.codehaus.janino.ScriptEvaluator;

public class PluginCode {
    private final ClassLoader loader;

    public PluginCode(ClassLoader loader) {
        this.loader = loader;
    }

    /**
     * An expression gives its value; statements (ending in ';' or '}') may return one. A compile
     * error is logged with the file and description, and gives null.
     */
    public FormulaCalculator parseCode(String code, String file, String description, PluginLogger logger, Parameter... parameters) {
        String[] names = new String[parameters.length];
        Class<?>[] types = new Class<?>[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            names[i] = parameters[i].name();
            types[i] = parameters[i].type();
        }
        String label = "[" + file + "] " + description;
        try {
            String trimmed = code.trim();
            if (!trimmed.endsWith(";") && !trimmed.endsWith("}")) {
                ExpressionEvaluator expression = new ExpressionEvaluator();
                expression.setParentClassLoader(loader);
                expression.setParameters(names, types);
                expression.setExpressionType(Object.class);
                expression.cook(code);
                return new FormulaCalculator(expression::evaluate, label, logger);
            }
            ScriptEvaluator script = new ScriptEvaluator();
            script.setParentClassLoader(loader);
            script.setParameters(names, types);
            script.setReturnType(Object.class);
            try {
                script.cook(code);
            } catch (CompileException valueless) {
                script = new ScriptEvaluator();
                script.setParentClassLoader(loader);
                script.setParameters(names, types);
                script.cook(code);
            }
            return new FormulaCalculator(script::evaluate, label, logger);
        } catch (CompileException e) {
            logger.warn(label + " 编译失败: " + e.getMessage());
            return null;
        }
    }
}
