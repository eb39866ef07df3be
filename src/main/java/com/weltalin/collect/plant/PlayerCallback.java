/*
 * Callback taking a single player, usable as a lambda.
 */
package com.weltalin.collect.plant;

import org.bukkit.entity.Player;

public interface PlayerCallback {
    void accept(Player player);
}
