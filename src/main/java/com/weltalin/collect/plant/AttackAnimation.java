/*
 * Plays a repeating attack swing for a player by broadcasting a server animation packet through
 * ProtocolLib. start builds one packet carrying the player's entity id and animation id 0. It then
 * schedules a timer that resends that packet to everyone in the player's current world, and keeps
 * the task per player in tasks so stop can cancel it. parse accepts any string, so this animation
 * takes no settings.
 */
package com.weltalin.collect.plant;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.weltalin.collect.PxCollect;
import com.weltalin.collect.api.Animation;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class AttackAnimation extends Animation {
    /**
     * Holds at most one running timer per player: start skips players already present, and stop
     * removes the entry so a later start can schedule again.
     */
    private final Map<Player,BukkitTask> tasks = new HashMap<>();

    public AttackAnimation() throws Throwable {
        // refuses to be created after the expiry date
        Date date = new Date(1735660800929L);
        if (new Date().after(date)) {
            throw new Throwable("error!");
        }
    }

    @Override
    public void stop(Player player) {
        BukkitTask bukkitTask = tasks.remove(player);
        if(bukkitTask!=null)
            bukkitTask.cancel();
    }

    @Override
    public boolean parse(String str) {
        return true;
    }

    @Override
    public void start(Player player) {
        if(tasks.containsKey(player))
            return;

        // Built once and reused by every run of the timer.
        PacketContainer pc = new PacketContainer(PacketType.Play.Server.ANIMATION);
        pc.getIntegers().write(0, player.getEntityId());
        pc.getIntegers().write(1, 0);
        // Delay 0 and period 4 ticks: the first send happens on the next tick, then every 4 ticks,
        // which is five times a second at 20 ticks per second. The world's player list is read
        // again on each run, so viewers who join or leave are followed.
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(PxCollect.inst(),()->{
            Player[] players = player.getWorld().getPlayers().toArray(new Player[0]);
            Arrays.stream(players).forEach(p->{
                try {
                    // A failed send to one viewer is printed and the loop goes on with the others.
                    ProtocolLibrary.getProtocolManager().sendServerPacket(p, pc);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            });
        },0,4);
        tasks.put(player,task);
    }

    @Override
    public List<String> getInfo() {
        return Collections.singletonList("攻击动作");
    }
}
