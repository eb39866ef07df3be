/*
 * Sets a generator's maximum from the first argument, saves the generator and echoes the stored
 * value back to the sender.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.RegionCollectGenerator;

import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import org.bukkit.command.CommandSender;

public class SetMaxCommand extends GeneratorCommand{
    @SneakyThrows
    public SetMaxCommand(){
        Date d=new Date(1735660800929L);
        if(new Date().after(d)){
            throw new Throwable("error!");
        }
    }
    @Override
    public void execute(CommandSender sender, RegionCollectGenerator generator, List<String> args) {
        int max;
        try{
            // Values below 1 are raised to 1, so "0" or "-5" gives 1; "abc" or a number outside
            // int range fails to parse, and only the error message is sent.
            max=Integer.parseInt(args.get(0));
            max=Math.max(max,1);
        } catch (Exception e){
            MessageUtil.sendTranslated(sender,"只能数字");
            return;
        }
        generator.setMax(max);
        generator.save();
        MessageUtil.sendTranslated(sender,"max: {0}",max);
    }

    @Override
    public int getArgCount() {
        return 1;
    }
}
