/*
 * Builds a DING-type float window for a changed ding and hands it to the unify float window
 * manager through preShowFloatWindow. The callback declines while this ding is already the current
 * one. On show it builds a MODIFY floating view from the change info's data, stores it as the show
 * object's content view, shows it and records a tertiary remind event.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.ding.widget.floatingwindow.util.FloatingViewUtil;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;

public final class ChangeModifyShowTask implements Runnable {
	final UnifyPopWindowCenter center;
	final ObjectDing ding;
	final DingChangeInfo changeInfo;

	public ChangeModifyShowTask(UnifyPopWindowCenter center, ObjectDing ding, DingChangeInfo changeInfo) {
		this.center = center;
		this.ding = ding;
		this.changeInfo = changeInfo;
	}

	@Override
	public final void run() {
		// Final so the anonymous callback can fill in contentView later, when onShow runs.
		final DDUnifyFloatWindowShowObject showObject = new DDUnifyFloatWindowShowObject();
		showObject.showType = DDUnifyFloatWindowShowObject.SHOW_TYPE.DING;
		showObject.tag = ding.getDingId();
		showObject.data = ding;
		showObject.callback = new DDUnifyFloatWindowShowObject.Callback() {
			@Override
			public final boolean shouldShow() {
				return !TextUtils.equals(ObjectDing.getCurrentDingId(), ding.getDingId());
			}

			@Override
			public final void onShow() {
				FloatingViewUtil.Builder builder = new FloatingViewUtil.Builder(FloatingViewUtil.FloatType.MODIFY, new DingFloatViewProvider(ding));
				builder.context = ResourceUtils.context;
				builder.data = changeInfo.data;
				View content = builder.build();
				showObject.contentView = content;
				UnifyFloatWindowManager.getInstance().showFloatWindow(showObject);
				DingTracker.trackRemindTertiary();
			}

			@Override
			public final void onDismiss() {
			}
		};
		UnifyFloatWindowManager.getInstance().preShowFloatWindow(showObject);
	}
}
