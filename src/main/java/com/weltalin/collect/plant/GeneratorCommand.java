/*
 * Base for commands that act on an existing resource point. run checks the argument count, looks
 * up the point named by the first argument, and passes the remaining arguments to the subclass's
 * execute. Each subclass states through getArgCount how many arguments follow the name.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.RegionCollectGenerator;
import com.weltalin.tools.command.CommandRun;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.command.CommandSender;

public abstract class GeneratorCommand implements CommandRun{
    @Override
    public boolean consoleCanRun() {
        return true;
    }

    public GeneratorCommand() {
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
    public boolean playerCanRun() {
        return true;
    }

    /**
     * Final, so every subclass gets the same checks. Example: with getArgCount 3, "mine1 1 2 3"
     * passes, the generator for mine1 is fetched, and execute receives ["1","2","3"].
     */
    @Override
    public final void run(CommandSender sender, List<String> labels, List<String> args) {
        // Only a minimum is enforced; extra arguments reach execute.
        if(args.size() < 1+getArgCount()){
            MessageUtil.sendTranslated(sender,"参数长度不正确");
            return;
        }
        String name = args.get(0);
        if(!CollectManager.hasRegion(name)){
            MessageUtil.sendTranslated(sender,"资源点 {0} 不存在",name);
            return;
        }
        RegionCollectGenerator generator = CollectManager.getRegionGenerator(name);
        // Copied so the caller's list is left unchanged when the name is removed.
        List<String> actualArgs = new ArrayList<>(args);
        actualArgs.remove(0);
        execute(sender,generator,actualArgs);
    }

    public abstract int getArgCount();

    public abstract void execute(CommandSender sender, RegionCollectGenerator generator, List<String> actualArgs);

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
