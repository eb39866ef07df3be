/*
 * Lets a player try planting a named plant at their current position. It checks that one argument
 * is given and that a plant config of that name exists, then hands the player, the name and the
 * location to CollectManager.tryPlant. Console use is refused by consoleCanRun, which the cast to
 * Player relies on.
 */
package com.weltalin.collect.plant;

import com.weltalin.tools.command.CommandRun;

import java.util.Date;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PreviewCommand implements CommandRun {
    @Override
    public boolean consoleCanRun() {
        return false;
    }

    @Override
    public boolean playerCanRun() {
        return true;
    }

    public PreviewCommand() {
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
    public void run(CommandSender sender, List<String> labels, List<String> args) {
        if(args.size() < 1){
            MessageUtil.sendTranslated(sender,"参数数量不对");
            return;
        }
        String plantName = args.get(0);
        // Looks up plant configs, not the resource data checked by the create commands.
        if(!CollectManager.hasPlantConfig(plantName)){
            MessageUtil.sendTranslated(sender,"没有 {0} 资源",plantName);
            return;
        }
        CollectManager.tryPlant((Player)sender,plantName,((Player)sender).getLocation());
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
