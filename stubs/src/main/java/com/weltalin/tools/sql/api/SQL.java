// Replacement for com.weltalin.tools.sql.api.SQL of the com.weltalin.tools library: a pool of
// connections to a MySQL database through the MariaDB JDBC driver. An SQL error is logged and the
// caller goes on.
package com.weltalin.tools.sql.api;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class SQL {
    /** Work done with one connection of the pool. */
    public interface Work<T> {
        T run(Connection connection) throws SQLException;
    }

    private final Plugin plugin;
    private final String url;
    private final String user;
    private final String password;
    private int max = 1;
    private BlockingQueue<Connection> pool = new ArrayBlockingQueue<>(1);

    public SQL(Plugin plugin, String url, String user, String password) {
        this.plugin = plugin;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /** Opens the pool's connections. */
    public void setup() {
        pool = new ArrayBlockingQueue<>(max);
        try {
            for (int i = 0; i < max; i++) {
                pool.add(DriverManager.getConnection("jdbc:mariadb://" + url, user, password));
            }
        } catch (SQLException e) {
            log(e);
        }
    }

    /** The database's name. */
    public String getTableSchema() {
        String database = url.substring(url.indexOf('/') + 1);
        return database.contains("?") ? database.substring(0, database.indexOf('?')) : database;
    }

    /** Runs the work with a free connection; without one, or on an SQL error, gives the fallback. */
    public <T> T use(Work<T> work, T fallback) {
        Connection connection = pool.poll();
        if (connection == null) {
            log(new SQLException("no connection to " + url));
            return fallback;
        }
        try {
            return work.run(connection);
        } catch (SQLException e) {
            log(e);
            return fallback;
        } finally {
            pool.add(connection);
        }
    }

    private void log(SQLException e) {
        Bukkit.getConsoleSender().sendMessage("[" + plugin.getName() + "] [SQL] " + e.getMessage());
    }
}
