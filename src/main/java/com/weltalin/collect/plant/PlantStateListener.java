package com.weltalin.collect.plant;

/**
 * Callbacks for a plant's lifecycle: spawn, growth start and end, and removal.
 */
public interface PlantStateListener {
    void onSpawn();

    void onGrowthStart();

    void onGrowthEnd();

    void onRemove();
}
