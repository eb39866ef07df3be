/*
 * Plays a named GermPlugin bend action on a player for everyone in that player's world. parse
 * stores the action name and rejects null or blank text; start sends the action and stop sends a
 * clear for the player's entity id. Each call sends once and keeps no per-player state.
 */
package com.weltalin.collect.plant;

import com.germ.germplugin.api.GermPacketAPI;
import com.weltalin.collect.api.Animation;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.bukkit.entity.Player;

public class GermAnimation extends Animation {
    private String actionName;

    public GermAnimation() throws Throwable {
        // refuses to be created after the expiry date
        Date date = new Date(1735660800929L);
        if (new Date().after(date)) {
            throw new Throwable("error!");
        }
    }

    @Override
    public void stop(Player player) {
        // Viewers are taken from the player's world at call time.
        Player[] players = player.getWorld().getPlayers().toArray(new Player[0]);
        Arrays.stream(players).forEach(p->{
            GermPacketAPI.sendBendClear(p,player.getEntityId());
        });
    }

    @Override
    public boolean parse(String str) {
        if(str == null || str.trim().length() == 0){
            return false;
        }else{
            // Stored untrimmed.
            actionName = str;
            return true;
        }
    }

    @Override
    public void start(Player player) {
        Player[] players = player.getWorld().getPlayers().toArray(new Player[0]);
        Arrays.stream(players).forEach(p->{
            GermPacketAPI.sendBendAction(p,player.getEntityId(),actionName);
        });
    }

    @Override
    public List<String> getInfo() {
        return Collections.singletonList("萌芽动作: "+actionName);
    }
}
