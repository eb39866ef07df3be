// Replacement for com.weltalin.tools.sql.api.SQLUtil of the com.weltalin.tools library: statements
// whose values are always parameters.
package com.weltalin.tools.sql.api;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SQLUtil {
    private SQLUtil() {
    }

    /** The rows, each a map of column label to value; none on an error. */
    public static List<Map<String, Object>> select(SQL sql, String query, Object... params) {
        return sql.use(connection -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            try (PreparedStatement statement = prepare(connection.prepareStatement(query), params);
                 ResultSet result = statement.executeQuery()) {
                while (result.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
                        row.put(result.getMetaData().getColumnLabel(i), result.getObject(i));
                    }
                    rows.add(row);
                }
            }
            return rows;
        }, new ArrayList<>());
    }

    /** The count of rows changed; 0 on an error. */
    public static int updata(SQL sql, String statement, Object... params) {
        return sql.use(connection -> {
            try (PreparedStatement prepared = prepare(connection.prepareStatement(statement), params)) {
                return prepared.executeUpdate();
            }
        }, 0);
    }

    private static PreparedStatement prepare(PreparedStatement statement, Object... params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }
}
