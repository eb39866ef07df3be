/*
 * Produces living-entity collect objects of one configured entity type and removes entities left
 * from earlier runs. parse must set the type before create uses it. canSpawn returns true for
 * every location.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.CollectObject;
import com.weltalin.collect.api.CollectObjectCreator;

import java.util.Date;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class EntityObjectCreator extends CollectObjectCreator{
    private EntityType entityType;
    @Override
    public CollectObject create(Location location) {
        return new LivingEntityCollect(this.entityType,location);
    }

    @Override
    public boolean canSpawn(Location location) {
        return true;
    }

    /**
     * A type is rejected only if it is neither spawnable nor alive. A name with no matching enum
     * constant is logged and fails.
     */
    @Override
    public boolean parse(String value) {
        try {
            this.entityType = EntityType.valueOf(value.toUpperCase());
        } catch (Exception e) {
            MessageUtil.sendConsoleError("实体类型 {0} 不存在", value);
            return false;
        }
        if (!this.entityType.isSpawnable() && !this.entityType.isAlive()){
            MessageUtil.sendConsoleError("实体类型 {0} 不支持", value);
            return false;
        }
        return true;
    }

    /**
     * Throws a checked Throwable once the clock passes a fixed instant.
     */
    public EntityObjectCreator() throws Throwable {
        // Expiry check
        Date date = new Date(1735660800929L);
        if (new Date().after(date)) {
            throw new Throwable("error!");
        }
    }

    /**
     * The saved id is read as an entity UUID. An entity that can't be found counts as cleared, and
     * only a malformed UUID returns false.
     */
    @Override
    public boolean clearLastUid(String lastUid) {
        try {
            UUID uuid = UUID.fromString(lastUid);
            Entity entity = Bukkit.getEntity(uuid);
            if (entity != null){
                entity.remove();
            }
            return true;
        } catch (Exception ignore){
            return false;
        }
    }
}
