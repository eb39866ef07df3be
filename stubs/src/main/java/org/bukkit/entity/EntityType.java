// Stand-in for org.bukkit.entity.EntityType of the Bukkit 1.12 API: the types the plug-in's
// example files and tests use.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(true, false, Player.class),
    ZOMBIE(true, true, Zombie.class),
    COW(true, true, Animals.class);

    private final boolean alive;
    private final boolean spawnable;
    private final Class<? extends Entity> entityClass;

    EntityType(boolean alive, boolean spawnable, Class<? extends Entity> entityClass) {
        this.alive = alive;
        this.spawnable = spawnable;
        this.entityClass = entityClass;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isSpawnable() {
        return spawnable;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }
}
