/*
 * Wraps a fake entity of a given type at a fixed location as a collectable object. spawn asks
 * WorldCollectManager for the entity and registers an interaction callback that starts the
 * attached Collect for a player when its canStart allows it. Name, visibility and baby settings
 * are forwarded only when an entity exists. The getters, clear and remove use the entity directly
 * and so expect spawn to have succeeded.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.Collect;
import com.weltalin.collect.api.CollectObject;

import java.util.Date;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;

public class CollectEntity implements CollectObject {
    private final EntityType type;
    private final Location location;
    /**
     * Null until spawn succeeds.
     */
    private FakeEntity entity;
    /**
     * Read inside the callback when a player interacts, not at spawn, so giveYou may be called
     * after spawn but must be called before any interaction.
     */
    private Collect collect;

    @Override
    public double getHeight() {
        // The height reported is the fake entity's length.
        return entity.getLength();
    }

    public CollectEntity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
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
    public void clear() {
        entity.destroy();
    }

    @Override
    public void giveYou(Collect collect) {
        this.collect = collect;
    }

    @Override
    public void setBaby(boolean baby) {
        if(entity != null)
            entity.setBaby(baby);
    }

    @Override
    public boolean spawn() {
        // A null result means the entity could not be created; spawn then returns false and
        // registers no callback.
        entity = WorldCollectManager.spawnCollector(location,type);
        if(entity == null){
            return false;
        }else{
            entity.register((player)->{
                if(collect.canStart(player)){
                    collect.start(player);
                }
            });
        }
        return entity != null;
    }

    @Override
    public void setCustomName(String name) {
        // '&' color codes in the name are converted before it is applied.
        if(entity != null)
            entity.setCustomName(ChatColor.translateAlternateColorCodes('&',name));
    }

    @Override
    public String getUid() {
        // No unique id is given for this kind of object.
        return null;
    }

    @Override
    public void setCustomNameVisible(boolean visible) {
        if(entity != null)
            entity.setCustomNameVisible(visible);
    }

    public void remove() {
        // Only refreshes the entity's metadata; clear is what destroys it.
        entity.refreshMetadata();
    }

    @Override
    public int getEntityId() {
        return entity.getEntityId();
    }

    @Override
    public Location getLocation() {
        return entity.getLocation();
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
