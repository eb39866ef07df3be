// Stand-in for org.bukkit.entity.Animals of the Bukkit 1.12 API.
package org.bukkit.entity;

public interface Animals extends LivingEntity {
    void setAgeLock(boolean lock);

    void setBaby();

    void setAdult();
}
