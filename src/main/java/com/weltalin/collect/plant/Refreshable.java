/*
 * Declares one no-argument refresh operation for implementers to define.
 */
package com.weltalin.collect.plant;

public interface Refreshable {
    void refresh();
}
