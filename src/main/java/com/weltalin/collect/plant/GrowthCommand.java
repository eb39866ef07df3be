/*
 * Handles a one-argument command that sets a region generator's growth value, saves the generator
 * and echoes the stored value back.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.RegionCollectGenerator;

import java.util.Date;
import java.util.List;

import org.bukkit.command.CommandSender;

public class GrowthCommand extends GeneratorCommand {
    @Override
    public int getArgCount() {
        return 1;
    }

    @Override
    public void execute(CommandSender sender, RegionCollectGenerator generator, List<String> args) {
        double v;
        try {
            // Negative input clamps to 0, so -3 stores 0. Math.max passes NaN through, hence the
            // explicit check that routes it to the error message.
            v = Math.max(Double.parseDouble(args.get(0)), 0);
            if (Double.isNaN(v)) throw new NumberFormatException("NaN");
        } catch (Exception e) {
            MessageUtil.sendTranslated(sender, "只能数字/小数");
            return;
        }
        generator.setGrowth(v);
        generator.save();
        MessageUtil.sendTranslated(sender, "growth: {0}", v);
    }

    /**
     * Rethrows the time check's Throwable unchecked, so creating the command fails once the fixed
     * instant has passed.
     */
    public GrowthCommand() {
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
