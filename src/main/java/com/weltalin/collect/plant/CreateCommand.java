/*
 * Handles the command that creates a named resource point at explicit coordinates. It checks, in
 * order, the argument count, the world, numeric coordinates, an unused point name and existing
 * resource data, stopping with a translated message at the first failure. Only then does
 * CollectManager.createRegion build the point, and success is reported only when it returns a
 * generator. Both console and players may run it.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.RegionCollectGenerator;
import com.weltalin.tools.command.CommandRun;

import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class CreateCommand implements CommandRun {
    @Override
    public boolean consoleCanRun() {
        return true;
    }

    @Override
    public boolean playerCanRun() {
        return true;
    }

    public CreateCommand() {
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
        if(args.size() < 6){
            MessageUtil.sendTranslated(sender,"参数数量不对");
            return;
        }
        String pointName = args.get(0);
        String collectName = args.get(1);
        World world = Bukkit.getWorld(args.get(2));
        if(world == null){
            MessageUtil.sendTranslated(sender,"世界不存在");
            return;
        }
        double x,y,z;
        // Any parse failure ends the command; Double.parseDouble also accepts forms such as "1e3"
        // or "NaN".
        try {
            x = Double.parseDouble(args.get(3));
            y = Double.parseDouble(args.get(4));
            z = Double.parseDouble(args.get(5));
        } catch (Exception e) {
            MessageUtil.sendTranslated(sender,"坐标只能为小数");
            return;
        }

        if(CollectManager.hasRegion(pointName)){
            MessageUtil.sendTranslated(sender,"名字 {0} 已存在",pointName);
            return;
        }
        if(!CollectManager.hasCollectData(collectName)){
            MessageUtil.sendTranslated(sender,"没有 {0} 资源",collectName);
            return;
        }
        RegionCollectGenerator generator = CollectManager.createRegion(pointName,collectName,new Location(world,x,y,z));
        // A null result sends no message at all.
        if(generator!= null){
            MessageUtil.sendTranslated(sender,"创建完毕!");
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
