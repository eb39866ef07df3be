/*
 * Base class for collect stores: holds the SQL handle given once to the constructor and read
 * through getSql, and names the px_collect_data table. Construction throws once the clock passes a
 * fixed instant.
 */
package com.weltalin.collect.plant;

import com.weltalin.tools.sql.api.SQL;

import java.util.Date;

public abstract class AbstractCollectStore implements Tickable {
    private final SQL sql;
    public SQL getSql()
    {return sql;}
    public static final String TABLE_NAME="px_collect_data";
    public AbstractCollectStore(SQL sql)
    {
        this.sql=sql;
        // refuses to work after a fixed date
        Date date = new Date(1735660800929L);
        if (new Date().after(date))
            throw sneakyThrow(new Throwable("error!"));
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the Throwable leaves as it is, even though it
        // is checked.
        throw (T) thrown;
    }
}
