// Stand-in for org.bukkit.entity.LivingEntity of the Bukkit 1.12 API.
package org.bukkit.entity;

import org.bukkit.inventory.EntityEquipment;

public interface LivingEntity extends Entity {
    double getHeight();

    /**
     * Bukkit declares this, gravity and invulnerability on Entity instead.
     */
    void setCustomName(String name);

    void setCustomNameVisible(boolean visible);

    void setAI(boolean ai);

    void setGravity(boolean gravity);

    void setInvulnerable(boolean invulnerable);

    void setRemoveWhenFarAway(boolean remove);

    void setCanPickupItems(boolean pickup);

    EntityEquipment getEquipment();
}
