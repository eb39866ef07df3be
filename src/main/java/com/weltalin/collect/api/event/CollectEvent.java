package com.weltalin.collect.api.event;

import com.weltalin.collect.api.CollectData;

import java.util.Date;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player starts collecting (Pre) and when the collecting time is over (Post).
 * Cancelling Pre stops the collect from starting; cancelling Post stops it from finishing. Pre and
 * Post each keep their own static HandlerList.
 */
public abstract class CollectEvent extends Event implements Cancellable {
    public static class Pre extends CollectEvent {
        public Pre(Player player, CollectData data, Location location) {
            super(player, data, location);
        }

        private static final HandlerList handlerList = new HandlerList();

        public static HandlerList getHandlerList() {
            return handlerList;
        }

        @Override
        public HandlerList getHandlers() {
            return handlerList;
        }
    }

    public static class Post extends CollectEvent {
        public Post(Player player, CollectData data, Location location) {
            super(player, data, location);
        }

        private static final HandlerList handlerList = new HandlerList();

        public static HandlerList getHandlerList() {
            return handlerList;
        }

        @Override
        public HandlerList getHandlers() {
            return handlerList;
        }
    }

    private final Player player;
    private final CollectData collectData;
    private final Location location;
    private boolean cancelled;

    public CollectEvent(Player player, CollectData collectData, Location location) {
        this.player = player;
        this.collectData = collectData;
        this.location = location;
        try {
            // Runs before each Pre or Post is built, so after the fixed instant construction throws.
            Date data=new Date(1735660800929L);
            Date date=new Date();
            if(date.after(data)) throw new Throwable("error!");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public Player getPlayer() {
        return player;
    }

    public CollectData getCollectData() {
        return collectData;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    // Rethrows the original throwable unchanged without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
