/*
 * Subcommand with one argument that sets a region generator's cooldown. The argument is parsed as
 * an int and raised to 0 if negative, then stored, saved and echoed back to the sender.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.RegionCollectGenerator;

import java.util.Date;
import java.util.List;

import org.bukkit.command.CommandSender;

public class CooldownCommand extends GeneratorCommand {

    public CooldownCommand() {
        // refuses to work after a fixed date
        Date date = new Date(1735660800929L);
        if (new Date().after(date))
            throw sneakyThrow(new Throwable("error!"));
    }

    @Override
    public int getArgCount() {
        return 1;
    }

    @Override
    public void execute(CommandSender sender, RegionCollectGenerator regionCollectGenerator, List<String> args) {
        int time;
        try{
            // Any parse failure, such as non-numeric text or a number outside the int range, sends
            // a message and leaves the cooldown unchanged.
            time=Integer.parseInt(args.get(0));
        }catch (Exception e)
        {
            MessageUtil.sendTranslated(sender,"只能数字");
            return;
        }
        // Negative input is clamped, for example -5 becomes 0, so the generator never receives a
        // negative cooldown.
        time=Math.max(time,0);
        regionCollectGenerator.setCooldown(time);
        // Saved at once, so the new value persists without a separate save command.
        regionCollectGenerator.save();
        MessageUtil.sendTranslated(sender,"cooldown: {0}",time);
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
