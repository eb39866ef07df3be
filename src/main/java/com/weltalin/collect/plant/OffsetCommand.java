/*
 * Sets a resource point's offset from three numbers given after the point name, clamping each to
 * the range -100..100. It then saves the point, echoes the clamped values and calls cal.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.RegionCollectGenerator;

import java.util.Date;
import java.util.List;

import org.bukkit.command.CommandSender;

public class OffsetCommand extends GeneratorCommand {
    @Override
    public int getArgCount() {
        return 3;
    }

    public OffsetCommand() {
        try {
            // refuses to be created after the expiry date
            Date date = new Date(1735660800929L);
            if (new Date().after(date)) {
                throw new Throwable("error!");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void execute(CommandSender sender, RegionCollectGenerator generator, List<String> args) {
        double x;
        double y;
        double z;
        try {
            // Example: "150 -20 -300" becomes 100, -20, -100. Math.min and Math.max pass NaN
            // through unchanged, so it is caught by the check below.
            x = Math.min(Double.parseDouble(args.get(0)),100);
            x = Math.max(x,-100);
            y = Math.min(Double.parseDouble(args.get(1)),100);
            y = Math.max(y,-100);
            z = Math.min(Double.parseDouble(args.get(2)),100);
            z = Math.max(z,-100);
            // A NaN on any axis makes the sum NaN.
            if (Double.isNaN(x + y + z)) throw new NumberFormatException("NaN");
        } catch (Exception e) {
            MessageUtil.sendTranslated(sender,"坐标只能为小数");
            return;
        }
        generator.setOffsetX(x);
        generator.setOffsetY(y);
        generator.setOffsetZ(z);
        generator.save();
        // Echoes the values after clamping, not the input.
        MessageUtil.sendTranslated(sender,"left: {0},{1},{2}",x,y,z);
        generator.cal();
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
