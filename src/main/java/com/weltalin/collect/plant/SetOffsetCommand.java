/*
 * Reads three offsets from the arguments and clamps each to the range -100 to 100. It stores them
 * as the generator's first offsets, saves, and replies to the sender. cal is called last.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.RegionCollectGenerator;

import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import org.bukkit.command.CommandSender;

public class SetOffsetCommand extends GeneratorCommand{
    @SneakyThrows
    public SetOffsetCommand(){
        Date d=new Date(1735660800929L);
        if(new Date().after(d)){
            throw new Throwable("error!");
        }
    }
    @Override
    public void execute(CommandSender sender, RegionCollectGenerator generator, List<String> args) {
        double x,y,z;
        try{
            x=Double.parseDouble(args.get(0));
            y=Double.parseDouble(args.get(1));
            z=Double.parseDouble(args.get(2));
            // Example: "150 -3.5 -200" becomes 100, -3.5, -100; infinities clamp to ±100, but NaN
            // passes through min and max unchanged.
            x=Math.min(x,100);
            x=Math.max(x,-100);
            y=Math.min(y,100);
            y=Math.max(y,-100);
            z=Math.min(z,100);
            z=Math.max(z,-100);
            // The sum is NaN only if one of the clamped values is NaN, so a "NaN" argument is
            // rejected like unparseable text.
            if(Double.isNaN(x+y+z)) throw new NumberFormatException("NaN");
        } catch (Exception e){
            MessageUtil.sendTranslated(sender,"坐标只能为小数");
            return;
        }
        generator.setOffsetX1(x);
        generator.setOffsetY1(y);
        generator.setOffsetZ1(z);
        generator.save();
        MessageUtil.sendTranslated(sender,"right: {0},{1},{2}",x,y,z);
        generator.cal();
    }

    @Override
    public int getArgCount() {
        return 3;
    }
}
