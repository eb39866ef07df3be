// Stand-in for com.germ.germplugin.api.GermDosAPI of GermPlugin: the dos ids a client may send.
package com.germ.germplugin.api;

import java.util.HashSet;
import java.util.Set;

public final class GermDosAPI {
    private static final Set<String> DOS = new HashSet<>();

    private GermDosAPI() {
    }

    public static void registerDos(String id) {
        DOS.add(id);
    }

    public static boolean isRegistered(String id) {
        return DOS.contains(id);
    }
}
