// Replacement for com.weltalin.tools.code.minecraft.java.FormulaCalculator of the
// com.weltalin.tools library: a compiled Java snippet.
package com.weltalin.tools.code.minecraft.java;

import com.weltalin.tools.config.PluginLogger;

public class FormulaCalculator {
    /** A compiled snippet run with its arguments. */
    public interface Evaluation {
        Object evaluate(Object[] args) throws Exception;
    }

    private final Evaluation evaluation;
    private final String label;
    private final PluginLogger logger;

    public FormulaCalculator(Evaluation evaluation, String label, PluginLogger logger) {
        this.evaluation = evaluation;
        this.label = label;
        this.logger = logger;
    }

    /** Runs the snippet; an error is logged and gives a result that is neither number nor boolean. */
    public WrapperResult compute(Object... args) {
        try {
            return new WrapperResult(evaluation.evaluate(args));
        } catch (Exception e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            logger.warn(label + " 运行出错: " + cause);
            return new WrapperResult(null);
        }
    }
}
