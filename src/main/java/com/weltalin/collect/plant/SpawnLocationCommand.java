/*
 * Sets the spawn location of an existing resource point from a world name and three coordinates,
 * after GeneratorCommand has checked the point name. It then saves the point, echoes the location
 * and calls cal.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.RegionCollectGenerator;

import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class SpawnLocationCommand extends GeneratorCommand {
    public SpawnLocationCommand() {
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
    public int getArgCount() {
        return 4;
    }

    @Override
    public void execute(CommandSender sender, RegionCollectGenerator generator, List<String> actualArgs) {
        World world = Bukkit.getWorld(actualArgs.get(0));
        if(world == null){
            MessageUtil.sendTranslated(sender,"世界不存在");
            return;
        }
        double x;
        double y;
        double z;
        try {
            x = Double.parseDouble(actualArgs.get(1));
            y = Double.parseDouble(actualArgs.get(2));
            z = Double.parseDouble(actualArgs.get(3));
        } catch (Exception e) {
            MessageUtil.sendTranslated(sender,"坐标只能为小数");
            return;
        }
        // The coordinates are used as given, with no clamping.
        generator.setSpawnLocation(new Location(world,x,y,z));
        generator.save();
        MessageUtil.sendTranslated(sender,"location: {0} {1},{2},{3}",world.getName(),x,y,z);
        generator.cal();
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
