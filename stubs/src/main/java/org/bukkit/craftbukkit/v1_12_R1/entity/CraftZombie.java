// Stand-in for org.bukkit.craftbukkit.v1_12_R1.entity.CraftZombie: a zombie of the stand-in world,
// or the view over a packet-only one, baby or adult.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Zombie;

public class CraftZombie extends CraftEntity implements Zombie {
    public CraftZombie(int id, UUID uniqueId, EntityType type, Location location) {
        super(id, uniqueId, type, location);
    }

    @Override
    public void setBaby(boolean baby) {
        setBabyFlag(baby);
    }
}
