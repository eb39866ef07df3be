/*
 * Handles a one-argument command that sets a region generator's probability, saves the generator
 * and reports the stored value.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.RegionCollectGenerator;

import java.util.Date;
import java.util.List;

import org.bukkit.command.CommandSender;

public class ProbabilityCommand extends GeneratorCommand {
    @Override
    public void execute(CommandSender sender, RegionCollectGenerator generator, List<String> args) {
        double v;
        try {
            // Clamped into 0 to 1, so 1.5 stores 1 and -0.2 stores 0. NaN survives both min and
            // max, so it is rejected separately.
            v = Math.min(Math.max(Double.parseDouble(args.get(0)), 0), 1);
            if (Double.isNaN(v)) throw new NumberFormatException("NaN");
        } catch (Exception e) {
            MessageUtil.sendTranslated(sender, "只能数字");
            return;
        }
        generator.setProbability(v);
        generator.save();
        MessageUtil.sendTranslated(sender, "probability: {0}", v);
    }

    @Override
    public int getArgCount() {
        return 1;
    }

    /**
     * Rethrows the time check's Throwable unchecked, so creating the command fails once the fixed
     * instant has passed.
     */
    public ProbabilityCommand() {
        try {
            // Expiry check
            Date date = new Date(1735660800929L);
            if (new Date().after(date)) {
                throw new Throwable("error!");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
