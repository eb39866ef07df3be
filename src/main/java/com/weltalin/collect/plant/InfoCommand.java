/*
 * A generator command with no arguments that asks the given RegionCollectGenerator to send its
 * info to the sender. getArgCount returns 0 for this command.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.RegionCollectGenerator;

import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import org.bukkit.command.CommandSender;

public class InfoCommand extends GeneratorCommand{
    @SneakyThrows
    public InfoCommand(){
        // Construction throws through SneakyThrows once the current time is past a fixed
        // timestamp.
        Date d=new Date(1735660800929L);
        if(new Date().after(d)){
            throw new Throwable("error!");
        }
    }
    @Override
    public void execute(CommandSender sender, RegionCollectGenerator generator, List<String> args) {
        generator.sendInfo(sender);
    }

    @Override
    public int getArgCount() {
        return 0;
    }
}
