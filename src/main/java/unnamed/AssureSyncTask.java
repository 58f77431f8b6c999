/*
 * Merges a batch of server push-click results with locally stored assure entries and saves the
 * merged models. run executes an AssureTransaction, whose listener is handed a list of stored
 * SearchAssureEntry rows. Results that match a stored row on keyword and search id reuse that row,
 * with its click time raised to the server's when that is later. All other results become fresh
 * models. Both groups go to AssureBatchSaver.saveAll, and the listener is signalled directly
 * whenever nothing is left to save.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.IActionListener;
import com.alibaba.android.dingtalkbase.utils.ISupplyListener;
import com.alibaba.android.search.assure.model.AssureModel;
import com.alibaba.android.search.datasource.entry.SearchAssureEntry;
import com.alibaba.android.search.model.idl.models.PushClickResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AssureSyncTask implements Runnable {
    /**
     * The raw List is expected to hold PushClickResult items, because the callback reads it back
     * as that type.
     */
    public AssureSyncTask(AssureBatchSaver saver, List modelList, IActionListener listener) {
      this.owner = saver;
      this.models = modelList;
      this.listener = listener;
    }

    @Override
    public final void run() {
      AssureDbManager assureDbManager = AssureDbManager.getInstance();
      final List modelList = this.models;
      ISupplyListener<List<SearchAssureEntry>> result = new ISupplyListener<List<SearchAssureEntry>>() {

        @Override
        public void onGetResult(final List<SearchAssureEntry> entries) {
          final AssureBatchSaver saver = AssureSyncTask.this.owner;
          final List<PushClickResult> pushResults = AssureSyncTask.this.models;
          final IActionListener doneListener = AssureSyncTask.this.listener;
          // With no stored entries every result counts as new, so all of them are converted and
          // saved together.
          if (CollectionUtils.isEmpty(entries)) {//没有点击过的
            final List<AssureModel> models = AssureBatchSaver.fromPushResults(pushResults);
            if (!CollectionUtils.isEmpty(models)) {
              saver.saveAll(models, doneListener);
            } else if (doneListener != null) {
              doneListener.onDone();
            }
            return;
          }

          // oldClickPushResults: db 中已有对应记录的结果
          // newNotClickPushResults: db 中没有对应记录的结果
          final List<PushClickResult> oldClickPushResults = new ArrayList<>();
          final List<PushClickResult> newNotClickPushResults = new ArrayList<>();

          Map<String, SearchAssureEntry> entryMap = new HashMap<>();
          SearchAssureEntry correspondingEntry;
          // The nested scan costs results times entries comparisons; the first entry matching both
          // keyword and search id wins.
          for (PushClickResult result : pushResults) {
            if (result == null) {
              continue;
            }
            correspondingEntry = null;
            for (SearchAssureEntry e : entries) {
              if (e == null) {
                continue;
              }
              if (TextUtils.equals(result.kw, e.keyword) &&
                      TextUtils.equals(result.v, e.searchId)) {
                correspondingEntry = e;
                break;
              }
            }
            if (correspondingEntry != null) {
              if (!TextUtils.isEmpty(result.kw)) {
                // The map is keyed by keyword and search id, so each match keeps its own entry.
                // A matched result with an empty keyword is counted as old but is
                // dropped below.
                entryMap.put(result.kw + '\n' + result.v, correspondingEntry);
              }
              oldClickPushResults.add(result);
            } else {
              newNotClickPushResults.add(result);
            }
          }
          final int size = oldClickPushResults.size();
          final List<AssureModel> oldClickModels = CollectionUtils.newArrayList(size);
          PushClickResult result;
          AssureModel model;
          for (int i = 0; i < size; i++) {
            result = oldClickPushResults.get(i);
            if (result == null) {
              continue;
            }

            String kw = result.kw;
            if (TextUtils.isEmpty(kw)) {
              continue;
            }
            // Uses the same keyword, newline and search id key built above; e.g. kw "ab" with v
            // "7" reads key "ab\n7".
            SearchAssureEntry db = entryMap.get(kw + '\n' + result.v);
            if (db == null) {
              continue;
            }

            /**
             * 使用服务端数据更新一下db存储的时间戳
             */
            db.clickAtMills = Math.max(result.c_t, db.clickAtMills);

            // The converted model carries the later click time; e.g. a server time of 2000 and a
            // stored time of 1500 give 2000.
            model = AssureEntryConverter.convert(db);
            model.parseBaseModel();
            oldClickModels.add(model);
          }
          final List<AssureModel> newNotClickAssureModels =
                  AssureBatchSaver.fromPushResults(newNotClickPushResults);

          // Previously clicked models come first in the saved list, followed by the new ones.
          final List<AssureModel> assureModels =
                  CollectionUtils.newArrayList(oldClickModels.size() + newNotClickAssureModels.size());
          assureModels.addAll(oldClickModels);
          assureModels.addAll(newNotClickAssureModels);

          // If nothing survives conversion, saveAll is not called, so the listener is notified
          // here instead.
          if (!CollectionUtils.isEmpty(assureModels)) {
            saver.saveAll(assureModels, doneListener);
          } else if (doneListener != null) {
            doneListener.onDone();
          }
        }
      };
      // For a null or empty list no transaction runs and the listener is notified directly.
      if (!CollectionUtils.isEmpty(modelList)) {
        // Saving happens from the callback once the transaction delivers the stored entries, not
        // from run itself.
        assureDbManager.mDBManager.execInTransaction(
                assureDbManager.getDatabaseName(),
                new AssureTransaction(assureDbManager, modelList, result)
                , null
        );
      } else if (this.listener != null) {
        this.listener.onDone();
      }
    }

    /**
     * Set once in the constructor and read by the callback.
     */
    final AssureBatchSaver owner;
    final List models;
    final IActionListener listener;
  }
