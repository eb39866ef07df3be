package com.weltalin.collect.plant;

import com.weltalin.tools.sql.api.SQL;
import com.weltalin.tools.sql.api.SQLUtil;
import com.weltalin.tools.sql.model.DB;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class CollectDataTable extends AbstractCollectStore {
    @Override
    public void tick() {
        // Runs once, when the store is set up. The index is created only when information_schema
        // finds the uuid column and its COLUMN_KEY is not "MUL", MySQL's marker for the first
        // column of a non-unique index. If the column is not found, nothing is created.
        DB db = DB.db(getSql(),TABLE_NAME);
        db.createColumn("uuid","VARCHAR(255)");
        db.createColumn("amount","INT");
        List<Map<String, Object>> uids= SQLUtil.select(getSql(),"SELECT COLUMN_KEY FROM information_schema.columns WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?", getSql().getTableSchema(), TABLE_NAME, "uuid");
        if(!uids.isEmpty() && !"MUL".equalsIgnoreCase(uids.get(0).get("COLUMN_KEY").toString())){
            SQLUtil.updata( getSql(),"CREATE INDEX uuid ON px_collect_data (uuid)");
        }
    }

    public CollectDataTable(SQL sql) {
        super(sql);
        try {
            // refuses to be created after the expiry date
            Date date = new Date(1735660800929L);
            if (new Date().after(date)) {
                throw new Throwable("error!");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
