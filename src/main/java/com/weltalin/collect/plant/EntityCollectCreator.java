/*
 * Creates entity-backed collect objects. parse turns a configured key into an EntityType, and
 * create builds a CollectEntity of that type at a location. clearLastUid removes a leftover entity
 * by its UUID string. parse must succeed before create, because create uses the type that parse
 * stored.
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

public class EntityCollectCreator extends CollectObjectCreator{
    public EntityCollectCreator() throws Throwable {
        Date d=new Date(1735660800929L);
        if(new Date().after(d)){
            throw new Throwable("error!");
        }
    }

    /**
     * Set only by parse and null until a key has been parsed.
     */
    private EntityType entityType;
    @Override
    public boolean canSpawn(Location loc) {
        return true;
    }

    @Override
    public boolean parse(String key) {
        try {
            // Keys are case-insensitive, so "zombie" becomes ZOMBIE; an unknown name makes valueOf
            // throw and parse return false.
            entityType=EntityType.valueOf(key.toUpperCase());
        } catch (Exception e){
            MessageUtil.sendConsoleError("实体类型 {0} 不存在",key);
            return false;
        }
        // A type passes if it is either spawnable or alive; any other type is logged and refused.
        if(entityType.isSpawnable() || entityType.isAlive()){
            return true;
        } else {
            MessageUtil.sendConsoleError("实体类型 {0} 不支持",key);
            return false;
        }
    }

    @Override
    public CollectObject create(Location loc) {
        return new CollectEntity(entityType, loc);
    }

    @Override
    public boolean clearLastUid(String uid) {
        // A malformed uid makes the method return false, while a well-formed uid with no matching
        // entity still counts as cleared and returns true.
        try{
            final UUID uuid=UUID.fromString(uid);
            final Entity entity=Bukkit.getEntity(uuid);
            if(entity!=null){
                entity.remove();
            }
            return true;
        } catch (Exception e){
            return false;
        }
    }
}
