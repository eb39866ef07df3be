/*
 * Creates a named resource point at the sender's own position, after checking that the point name
 * is unused and that the resource data exists. Console use is refused by consoleCanRun, which the
 * cast to Player in run relies on.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.RegionCollectGenerator;
import com.weltalin.tools.command.CommandRun;

import java.util.Date;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CreateHereCommand implements CommandRun {
    @Override
    public boolean consoleCanRun() {
        return false;
    }

    @Override
    public boolean playerCanRun() {
        return true;
    }

    public CreateHereCommand() {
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
        if(args.size() < 2){
            MessageUtil.sendTranslated(sender,"参数数量不对");
            return;
        }
        String pointName = args.get(0);
        String collectName = args.get(1);
        if(CollectManager.hasRegion(pointName)){
            MessageUtil.sendTranslated(sender,"名字 {0} 已存在",pointName);
            return;
        }
        if(!CollectManager.hasCollectData(collectName)){
            MessageUtil.sendTranslated(sender,"没有 {0} 资源",collectName);
            return;
        }

        // The location is taken from the player at the moment of the command, world and facing
        // included.
        RegionCollectGenerator generator = CollectManager.createRegion(pointName,collectName,((Player)sender).getLocation());
        // No message is sent when creation returns null.
        if(generator!= null){
            MessageUtil.sendTranslated(sender,"创建完毕!");
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
