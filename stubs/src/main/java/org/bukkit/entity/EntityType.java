// Stand-in for org.bukkit.entity.EntityType of the Bukkit 1.12 API: the types the plug-in's
// example files and tests use.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(true, false),
    ZOMBIE(true, true),
    COW(true, true);

    private final boolean alive;
    private final boolean spawnable;

    EntityType(boolean alive, boolean spawnable) {
        this.alive = alive;
        this.spawnable = spawnable;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isSpawnable() {
        return spawnable;
    }

    public Class<? extends Entity> getEntityClass() {
        return alive ? LivingEntity.class : Entity.class;
    }
}
