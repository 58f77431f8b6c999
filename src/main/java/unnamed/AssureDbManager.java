package unnamed;

import android.content.ContentValues;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.search.assure.model.AssureModel;
import com.alibaba.android.search.datasource.entry.SearchAssureEntry;
import com.alibaba.android.search.model.BaseModel;

import java.util.List;

/**
 * The search results the user picked, by keyword, in the app database: a keyword and result pair
 * is kept once, with the time it was last picked.
 */
public class AssureDbManager extends AbsDataSource {
    private static final AssureDbManager INSTANCE = new AssureDbManager();

    public static AssureDbManager getInstance() {
        return INSTANCE;
    }

    /** Keeps each model's keyword and result, picked now; a pair kept before gets the new time. */
    public void save(List<AssureModel> models) {
        if (models == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (AssureModel model : models) {
            BaseModel result = model == null ? null : model.getBaseModel();
            if (result == null || result.getId() == null || model.getKeyWord() == null) {
                continue;
            }
            String[] args = {model.getKeyWord(), result.getId()};
            mDBManager.delete(getDatabaseName(), SearchAssureEntry.class, SearchAssureEntry.TABLE_NAME,
                    SearchAssureEntry.KEYWORD + "=? AND " + SearchAssureEntry.SEARCH_ID + "=?", args);
            ContentValues values = new ContentValues();
            values.put(SearchAssureEntry.KEYWORD, args[0]);
            values.put(SearchAssureEntry.SEARCH_ID, args[1]);
            values.put(SearchAssureEntry.CLICK_AT_MILLS, now);
            // the server numbers the kinds from 1 in the enum's order
            values.put(SearchAssureEntry.TYPE, model.getType().ordinal() + 1);
            mDBManager.insert(getDatabaseName(), SearchAssureEntry.class, SearchAssureEntry.TABLE_NAME, values);
        }
    }
}
