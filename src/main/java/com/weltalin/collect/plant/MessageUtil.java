/*
 * Sends plugin messages that pass through a language file first. translate uses the text itself,
 * with dots turned into underscores, as a key in the lang file; unknown keys are written back with
 * the text as their value and saved, so the file collects every message used. The result is filled
 * in with MessageFormat arguments, and sendWithPrefix adds the configured prefix and converts '&'
 * color codes.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.PxCollect;
import com.weltalin.tools.config.YamlNotes;

import java.text.MessageFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class MessageUtil {
    public static String format(String input, Object[] objects){
        // Placeholders are {0}, {1} and so on; a single quote starts quoted text, so a literal
        // quote must be doubled.
        return MessageFormat.format(input,objects);
    }

    public static void sendConsole(String content,Object... args){
        String message = translate(content,args);
        sendWithPrefix(Bukkit.getConsoleSender(),message);
    }

    public MessageUtil() throws Throwable {
        // refuses to be created after the expiry date
        Date date = new Date(1735660800929L);
        if (new Date().after(date)) {
            throw new Throwable("error!");
        }
    }

    public static void sendConsoleError(String content,Object... args){
        String message = translate(content,args);
        sendWithPrefix(Bukkit.getConsoleSender(),"&c"+message);
    }
    public static String colorize(String content){
        return ChatColor.translateAlternateColorCodes('&',content);
    }

    public static String translate(String content,Object... args){
        // Text that is blank once color codes are stripped comes back as it is, with no lang
        // lookup or formatting.
        if(ChatColor.stripColor(content).trim().length() == 0)
            return content;
        YamlNotes lang =  PxCollect.inst().getConfigManager().getLang();
        // Example: "left: {0},{1},{2}" has no dots and is its own key; "a.b" becomes the key
        // "a_b".
        String key  = content.replace(".","_");
        if(!lang.contains(key)){
            // The file is saved on the first use of each new key.
            lang.set(key,content);
            lang.save();
        }
        content =  lang.getString(key,content);
        return format(content,args);
    }

    /**
     * Skips the lang file and formats the text directly.
     */
    public static void sendFormatted(CommandSender target,String content,Object... args){
        String message = format(content,args);
        sendWithPrefix(target,message);
    }

    public static void sendTranslated(CommandSender target,String content,Object... args){
        String message = translate(content,args);
        sendWithPrefix(target,message);
    }

    private static void sendWithPrefix(CommandSender target,String message){
        // Blank messages are dropped, so a lang entry set to empty text silences that message.
        if(message.trim().length() == 0)
            return;
        String prefix = PxCollect.inst().getConfig().getString("prefix","&6[&bPxDialogue&6] &f");
        target.sendMessage(colorize(prefix+message));
    }
}
