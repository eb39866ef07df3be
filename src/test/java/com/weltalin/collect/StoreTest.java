/*
 * Needs a running MariaDB. The test drops the store table, starts a server whose config points the
 * store at that database, then reads information_schema to check which columns of the new table
 * carry a key.
 */
package com.weltalin.collect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Needs the MariaDB that .ci/run starts, with its database and user. */
class StoreTest {
    @Test
    void theStoreTableIsMadeWithAnIndexOnUuid() throws SQLException {
        try (Connection sql = DriverManager.getConnection("jdbc:mariadb://localhost:3306/pxcollect_test", "pxcollect", "pxcollect")) {
            // Dropping the table first makes the plug-in create it anew at start.
            sql.createStatement().execute("DROP TABLE IF EXISTS px_collect_data");
            // The config's table value is the schema queried below; the table itself is
            // px_collect_data.
            new TestServer(Map.of("config.yml", "store: {mysql: {user: pxcollect, password: pxcollect, table: pxcollect_test}}"));
            Map<String, String> keys = new HashMap<>();
            ResultSet columns = sql.createStatement().executeQuery("SELECT COLUMN_NAME, COLUMN_KEY FROM information_schema.columns"
                    + " WHERE TABLE_SCHEMA = 'pxcollect_test' AND TABLE_NAME = 'px_collect_data'");
            while (columns.next()) {
                keys.put(columns.getString(1), columns.getString(2));
            }
            // "MUL" is a non-unique index starting at uuid; the empty key on amount means it has
            // no index.
            assertEquals("MUL", keys.get("uuid"));
            assertEquals("", keys.get("amount"));
        }
    }
}
