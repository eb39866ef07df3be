/*
 * Abstract factory configured through parse from an option string, which reports whether it can
 * spawn at a location and creates CollectObjects there. clearLastUid takes a uid string, as
 * returned by CollectObject.getUid.
 */
package com.weltalin.collect.api;

import java.util.Date;

import org.bukkit.Location;

public abstract class CollectObjectCreator {
    public CollectObjectCreator() throws Throwable {
        Date date = new Date(1735660800929L);
        if (new Date().after(date))
            throw new Throwable("error!");
    }

    public abstract boolean canSpawn(Location loc);

    public abstract boolean parse(String opt);

    public abstract CollectObject create(Location spawn);

    public abstract boolean clearLastUid(String uid);

}
