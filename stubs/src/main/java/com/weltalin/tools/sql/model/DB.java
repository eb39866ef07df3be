// Replacement for com.weltalin.tools.sql.model.DB of the com.weltalin.tools library: a table that
// is created, and given columns, where missing.
package com.weltalin.tools.sql.model;

import com.weltalin.tools.sql.api.SQL;
import com.weltalin.tools.sql.api.SQLUtil;

public class DB {
    private final SQL sql;
    private final String table;

    private DB(SQL sql, String table) {
        this.sql = sql;
        this.table = table;
    }

    /** The table, created with an id key when missing. */
    public static DB db(SQL sql, String table) {
        SQLUtil.updata(sql, "CREATE TABLE IF NOT EXISTS `" + table + "` (`id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY)");
        return new DB(sql, table);
    }

    public void createColumn(String name, String type) {
        if (SQLUtil.select(sql, "SELECT 1 FROM information_schema.columns WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?",
                sql.getTableSchema(), table, name).isEmpty()) {
            SQLUtil.updata(sql, "ALTER TABLE `" + table + "` ADD COLUMN `" + name + "` " + type);
        }
    }
}
