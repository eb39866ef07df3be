/*
 * Deletes a named region through CollectManager. It can be run by a player or the console, and
 * each outcome is reported to the sender as a translated message.
 */
package com.weltalin.collect.plant;

import com.weltalin.tools.command.CommandRun;

import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import org.bukkit.command.CommandSender;

public class RemovePointCommand implements CommandRun {
    @SneakyThrows
    public RemovePointCommand(){
        // Construction throws through SneakyThrows once the current time is past a fixed
        // millisecond timestamp.
        Date d=new Date(1735660800929L);
        if(new Date().after(d)){
            throw new Throwable("error!");
        }
    }
    @Override
    public boolean playerCanRun() {
        return true;
    }

    @Override
    public void run(CommandSender sender, List<String> labels, List<String> args) {
        // The region name is the first element of args. A missing name or unknown region only
        // sends a message to the sender.
        if(args.size()<1){
            MessageUtil.sendTranslated(sender,"请输入资源点名字");
            return;
        }
        final String name = args.get(0);
        if(!CollectManager.hasRegion(name)){
            MessageUtil.sendTranslated(sender,"资源点 {0} 不存在",name);
            return;
        }
        // When deleteRegion returns false, no message is sent, so the sender gets no reply.
        if(CollectManager.deleteRegion(name)){
            MessageUtil.sendTranslated(sender,"删除完毕");
        }
    }

    @Override
    public boolean consoleCanRun() {
        return true;
    }
}
