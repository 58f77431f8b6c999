/*
 * Refreshes the RPC log list from NetRpcDetailCache. It keeps only entries whose url contains any
 * of the pipe-separated terms in DevLogUtils.filterText, ignoring case. filterText is read when
 * the task runs, so each run uses the latest stored text.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.net.dev.model.NetRpcDetailDO;
import com.alibaba.android.dingtalkbase.net.dev.view.DevLogRecycleAdapter;

import java.util.concurrent.CopyOnWriteArrayList;

public final class FilterLogRunnable implements Runnable {
	final DevLogRecycleAdapter adapter;

	public FilterLogRunnable(DevLogRecycleAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void run() {
		DevLogRecycleAdapter adapter = this.adapter;
		CopyOnWriteArrayList<NetRpcDetailDO> data = NetRpcDetailCache.getInstance().getAll();
		// The do-while(false) block lets each break skip filtering and hand the full cached list
		// to the adapter.
		do {
			String filterText = DevLogUtils.filterText;
			if (TextUtils.isEmpty(filterText)) break;
			if (CollectionUtils.isEmpty(data)) break;

			// Example: the filter "Login|pay" keeps an entry whose url contains "LOGIN", through
			// the first term.
			String[] filters = filterText.split("\\|");
			if (filters == null || filters.length == 0) break;

			CopyOnWriteArrayList<NetRpcDetailDO> match = new CopyOnWriteArrayList<>();

			for (NetRpcDetailDO item : data) {
				if (DevLogUtils.containsAny(item.url, filters)) {
					match.add(item);
				}
			}

			data = match;
		} while (false);

		adapter.setData(data);
	}
}
