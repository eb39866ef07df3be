/*
 * World object that Collect drives: spawn reports success, clear despawns it, and the baby and
 * name setters are applied only after a successful spawn. getEntityId defaults to 0.
 */
package com.weltalin.collect.api;

import org.bukkit.Location;

public interface CollectObject {

    double getHeight();

    void setCustomName(String name);

    void setCustomNameVisible(boolean visible);

    /**
     * @return 是否成功
     */
    boolean spawn();

    void clear();

    Location getLocation();

    String getUid();

    void setBaby(boolean val);

    default int getEntityId(){
        return 0;
    }

    void giveYou(Collect collect);
}
