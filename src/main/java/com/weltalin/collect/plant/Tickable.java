/*
 * Declares one no-argument tick operation for implementers to define.
 */
package com.weltalin.collect.plant;

public interface Tickable {
    void tick();
}
