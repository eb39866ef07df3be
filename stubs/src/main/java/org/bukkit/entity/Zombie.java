// Stand-in for org.bukkit.entity.Zombie of the Bukkit 1.12 API.
package org.bukkit.entity;

public interface Zombie extends LivingEntity {
    void setBaby(boolean baby);
}
