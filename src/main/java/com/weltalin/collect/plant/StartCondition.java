/*
 * A check on a player; having one abstract method, it can be supplied as a lambda.
 */
package com.weltalin.collect.plant;

import org.bukkit.entity.Player;

public interface StartCondition {
    boolean test(Player p);
}
