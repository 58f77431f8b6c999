/*
 * Runs as a task that collects the distinct keywords of the pushed click results, queries the
 * stored assure rows for each keyword, copies every row into a new entry and passes the combined
 * list to the listener once at the end. The entries carry the same four columns that
 * AssureDbManager.save writes.
 */
package unnamed;

import android.database.Cursor;

import com.alibaba.android.dingtalkbase.utils.ISupplyListener;
import com.alibaba.android.search.datasource.entry.SearchAssureEntry;
import com.alibaba.android.search.model.idl.models.PushClickResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Loads the stored assure entries of the pushed results' keywords and hands them to the listener. */
final class AssureTransaction implements Runnable {
    private final AssureDbManager dbManager;
    private final List<PushClickResult> results;
    private final ISupplyListener<List<SearchAssureEntry>> listener;

    AssureTransaction(AssureDbManager dbManager, List<PushClickResult> results,
                      ISupplyListener<List<SearchAssureEntry>> listener) {
        this.dbManager = dbManager;
        this.results = results;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A LinkedHashSet drops repeated keywords, so each is queried once, in the order first
        // seen; null results and null keywords are skipped.
        Set<String> keywords = new LinkedHashSet<>();
        for (PushClickResult result : results) {
            if (result != null && result.kw != null) {
                keywords.add(result.kw);
            }
        }
        List<SearchAssureEntry> entries = new ArrayList<>();
        for (String keyword : keywords) {
            Cursor cursor = dbManager.mDBManager.query(dbManager.getDatabaseName(), SearchAssureEntry.class,
                    SearchAssureEntry.TABLE_NAME, null, SearchAssureEntry.KEYWORD + "=?", new String[]{keyword}, null, null);
            // A null cursor skips only that keyword, and the other keywords are still read.
            if (cursor == null) {
                continue;
            }
            try {
                while (cursor.moveToNext()) {
                    SearchAssureEntry entry = new SearchAssureEntry();
                    entry.keyword = cursor.getString(cursor.getColumnIndexOrThrow(SearchAssureEntry.KEYWORD));
                    entry.searchId = cursor.getString(cursor.getColumnIndexOrThrow(SearchAssureEntry.SEARCH_ID));
                    entry.clickAtMills = cursor.getLong(cursor.getColumnIndexOrThrow(SearchAssureEntry.CLICK_AT_MILLS));
                    entry.type = cursor.getInt(cursor.getColumnIndexOrThrow(SearchAssureEntry.TYPE));
                    entries.add(entry);
                }
            } finally {
                // Closing in finally releases the cursor even when a column is missing and
                // getColumnIndexOrThrow throws.
                cursor.close();
            }
        }
        // The listener gets an empty list when no keyword matched; it is called only after every
        // keyword has been read, and not at all if a read above throws.
        listener.onGetResult(entries);
    }
}
