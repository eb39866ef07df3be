// Replacement for com.weltalin.tools.sql.api.SQLAPI of the com.weltalin.tools library.
package com.weltalin.tools.sql.api;

import org.bukkit.plugin.Plugin;

public final class SQLAPI {
    private SQLAPI() {
    }

    /** A MySQL database at "host:port/database[?params]", opened by SQL.setup. */
    public static SQL getMySQL(Plugin plugin, String url, String user, String password) {
        return new SQL(plugin, url, user, password);
    }
}
