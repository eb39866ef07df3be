// Stand-in for org.bukkit.craftbukkit.v1_12_R1.entity.CraftAnimals: an animal of the stand-in world,
// or the view over a packet-only one, whose age is baby or adult.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;

public class CraftAnimals extends CraftEntity implements Animals {
    public CraftAnimals(int id, UUID uniqueId, EntityType type, Location location) {
        super(id, uniqueId, type, location);
    }

    @Override
    public void setAgeLock(boolean lock) {
        // the stand-in world never ages its animals, so there is no age to lock
    }

    @Override
    public void setBaby() {
        setBabyFlag(true);
    }

    @Override
    public void setAdult() {
        setBabyFlag(false);
    }
}
