/*
 * Adds no members to CollectGenerator; it only gives implementations a separate type.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.CollectGenerator;

public interface EntityCollectGenerator extends CollectGenerator {
}
