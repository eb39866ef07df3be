/*
 * Bukkit events for the two ends of a reload. Pre and Post each own a static HandlerList that both
 * the static getHandlerList and the instance getHandlers return, so listeners of one type never
 * receive the other. Every constructor, including the base one that each subclass runs first,
 * throws its Throwable unchanged once the system clock is after a fixed instant.
 */
package com.weltalin.collect.api.event;

import java.util.Date;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class CollectReloadEvent extends Event {
    public static class Pre extends CollectReloadEvent{
        public Pre() {
            try {
                Date data=new Date(1735660800929L);
                Date date=new Date();
                if(date.after(data)) throw new Throwable("error!");
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        private static final HandlerList handlerList = new HandlerList();
        
        public static HandlerList getHandlerList() {
            return handlerList;
        }

        @Override
        public HandlerList getHandlers() {
            return handlerList;
        }

        // Rethrows the original throwable unchanged without wrapping it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The unchecked cast to the inferred type parameter lets a checked Throwable leave
            // without a throws clause; the declared RuntimeException is never returned and only
            // lets callers write throw rethrow(e).
            throw (T) thrown;
        }
    }

    public static class Post extends CollectReloadEvent{
        public Post() {
            try {
                Date data=new Date(1735660800929L);
                Date date=new Date();
                if(date.after(data)) throw new Throwable("error!");
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }
        private static final HandlerList handlerList = new HandlerList();

        public static HandlerList getHandlerList() {
            return handlerList;
        }

        @Override
        public HandlerList getHandlers() {
            return handlerList;
        }

        // Rethrows the original throwable unchanged without wrapping it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public CollectReloadEvent() {
        try {
            Date data=new Date(1735660800929L);
            Date date=new Date();
            if(date.after(data)) throw new Throwable("error!");
        } catch (Throwable e) {
            // Because the base constructor runs first, Pre and Post fail here before reaching
            // their own identical check.
            throw rethrow(e);
        }
    }

    // Rethrows the original throwable unchanged without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
