/*
 * Maps one entity class onto a table: reads run SQL and turn each row back into an object, and
 * writes replace rows by their key.
 */
package unnamed;

import com.alibaba.dingtalk.datarepo.IRepository;
import com.alibaba.dingtalk.datarepo.local.db.DbDataSource;
import com.alibaba.dingtalk.datarepo.local.db.DbEntity;
import com.alibaba.dingtalk.datarepo.local.db.IBeforeHandler;
import com.alibaba.wukong.im.base.IMDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A repository on the signed-in user's IM database: one table, named by the entity class. Calls
 * answer on the calling thread; without a signed-in user they fail with "101001".
 */
public final class DataRepository<T> extends IMDatabase implements IRepository<T> {

    private final RepositoryConfig config;

    public DataRepository(RepositoryConfig config) {
        this.config = config;
    }

    /**
     * Opens a fresh data source on each call; a null database is what every public method treats
     * as no signed-in user.
     */
    private DbDataSource source() {
        String db = getWritableDatabase();
        return db == null ? null : new DbDataSource(db, config.entityClass);
    }

    /**
     * Keeps the query's row order, one object per row.
     */
    private static List<Object> objects(Collection<DbEntity<?>> rows) {
        List<Object> out = new ArrayList<>();
        for (DbEntity<?> row : rows) {
            out.add(row.toObject());
        }
        return out;
    }

    @Override
    public void getAllData(DataCallback callback) {
        DbDataSource source = source();
        if (source == null) {
            callback.onException("101001", "not login");
            return;
        }
        callback.onSuccess(objects(source.queryBySql("SELECT * FROM " + source.getTable(), null)));
    }

    @Override
    public void getDataBySql(String sql, String[] args, DataCallback callback) {
        DbDataSource source = source();
        if (source == null) {
            callback.onException("101001", "not login");
            return;
        }
        callback.onSuccess(objects(source.queryBySql(sql, args)));
    }

    /** Each allowed object replaces the row of its key (the entity's key column). */
    @Override
    @SuppressWarnings("unchecked")
    public void insertData(List<T> data, IBeforeHandler handler, DataCallback callback) {
        DbDataSource source = source();
        if (source == null) {
            callback.onException("101001", "not login");
            return;
        }
        List<T> kept = new ArrayList<>();
        // When the handler declines, nothing is written and success is reported with an empty
        // list.
        if (handler == null || handler.enableExec(source)) {
            for (T object : data) {
                try {
                    DbEntity<T> row = (DbEntity<T>) config.entityClass.getDeclaredConstructor().newInstance();
                    row.fromObject(object);
                    // Deleting by key before inserting makes a second object with the same key
                    // replace the first; both still count as kept if their inserts succeed.
                    source.deleteByColumn(row.keyColumn(), row.keyValue());
                    // Only objects whose insert returns a positive result are reported back, so
                    // the success list can be shorter than the input.
                    if (source.insert(row) > 0) {
                        kept.add(object);
                    }
                } catch (ReflectiveOperationException e) {
                    // Stops at the first entity that cannot be built; objects before it stay
                    // written, and onSuccess is not called.
                    callback.onException("101001", "entity " + e);
                    return;
                }
            }
        }
        callback.onSuccess(kept);
    }
}
