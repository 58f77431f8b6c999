/*
 * Plugin implementation that fills a RecyclerView with running conferences from an
 * IRunningConfDataSource. The view is hidden first and made visible only when the data source
 * reports a non-empty list. An empty list, a null list or an exception leaves it hidden.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.teleconf.moban.interfaces.IRunningConfMenuHelper;
import com.alibaba.android.teleconf.mozi.v3.conf.running.menu.IRunningConfDataSource;
import com.alibaba.android.teleconf.mozi.v3.conf.running.menu.RunningConfListAdapter;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.telebase.models.TeleConfHeaderObject;
import com.alibaba.wukong.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RegisterPlugin("and_tele_running_menu_helper_impl")
public class RunningConfMenuHelper implements IRunningConfMenuHelper {
    @Override
    public void show(final RecyclerView recyclerView, IRunningConfDataSource dataSource, final View.OnClickListener listener) {
        // With a null view or data source, the method returns before hiding anything, so the view
        // keeps its current visibility.
        if (recyclerView == null || dataSource == null) {
            return;
        }

        // Hiding before the asynchronous request means a stale list is not shown while the new one
        // loads, or when the load fails.
        recyclerView.setVisibility(View.GONE);
        dataSource.getRunningConfList(recyclerView.getContext(), new Callback<List<TeleConfHeaderObject>>() {
            @Override
            public void onSuccess(List<TeleConfHeaderObject> data) {
                if (data != null && data.size() > 0) {
                    // Each successful load installs a new adapter and layout manager, and the same
                    // click listener is passed to every row adapter.
                    RunningConfListAdapter mAdapter = new RunningConfListAdapter(listener);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

                    recyclerView.setVisibility(View.VISIBLE);
                    // The list is assigned after setAdapter, and notifyDataSetChanged is then
                    // needed so the adapter binds the new rows.
                    mAdapter.runningConfList = data;
                    mAdapter.notifyDataSetChanged();

                    Map<String, String> params = new HashMap<>();
                    params.put("size", String.valueOf(data.size()));
                    SpmTracker.getInstance().ctrlClicked("menu_running_conf_show", params);

                    // The "more" event is tracked only for more than 3 conferences. For example, 5
                    // entries send size "5" and also the "more" event.
                    boolean isShowMore = (mAdapter.runningConfList != null && mAdapter.runningConfList.size() > 3);
                    if (isShowMore) {
                        SpmTracker.getInstance().ctrlClicked("menu_running_con_more_show");
                    }
                }
            }

            @Override
            public void onProgress(List<TeleConfHeaderObject> data, int progress) {}

            @Override
            public void onException(String code, String message) {}
        });
    }
}
