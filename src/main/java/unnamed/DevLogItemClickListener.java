/*
 * Opens the RPC detail screen for a tapped log row, passing the row's BaseNetDO as the "data"
 * extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.net.dev.activity.RpcDevDetailActivity;
import com.alibaba.android.dingtalkbase.net.dev.model.BaseNetDO;
import com.alibaba.android.dingtalkbase.net.dev.view.DevLogRecycleAdapter;

public final class DevLogItemClickListener implements DevLogRecycleAdapter.ItemClickListener {
	final Context context;

	public DevLogItemClickListener(Context context){
		this.context = context;
	}

	@Override
	public void onItemClick(BaseNetDO baseNetDO) {
		Intent intent = new Intent();
		intent.setClass(context, RpcDevDetailActivity.class);
		// This putExtra overload compiles only if BaseNetDO is Serializable or Parcelable. The
		// detail screen must read the same "data" key.
		intent.putExtra("data", baseNetDO);
		context.startActivity(intent);
	}
}
