/*
 * Queues a DING-type float window for a deleted ding. The callback declines while the ding is
 * already the current one. On show it builds a DELETE floating view from the change info's data,
 * shows it through the unify float window manager and records a tertiary remind event.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.ding.widget.floatingwindow.util.FloatingViewUtil;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;

public final class DeleteShowTask implements Runnable {
	final UnifyPopWindowCenter center;
	final ObjectDing ding;
	final DingChangeInfo changeInfo;

	public DeleteShowTask(UnifyPopWindowCenter center, ObjectDing ding, DingChangeInfo changeInfo) {
		this.center = center;
		this.ding = ding;
		this.changeInfo = changeInfo;
	}

	@Override
	public final void run() {
		final DDUnifyFloatWindowShowObject showObject = new DDUnifyFloatWindowShowObject();
		showObject.showType = DDUnifyFloatWindowShowObject.SHOW_TYPE.DING;
		// The tag is the ding id, the same kind of value UnifyPopWindowCenter.cancelPopWindow
		// passes together with SHOW_TYPE.DING.
		showObject.tag = ding.getDingId();
		showObject.data = ding;
		showObject.callback = new DDUnifyFloatWindowShowObject.Callback() {
			@Override
			public final boolean shouldShow() {
				// TextUtils.equals counts two nulls as equal, so a null ding id with no current
				// ding also makes this return false.
				return !TextUtils.equals(ObjectDing.getCurrentDingId(), ding.getDingId());
			}

			@Override
			public final void onShow() {
				DDPopupWindow popupWindow = (new DDPopupWindow());
				FloatingViewUtil.Builder builder = new FloatingViewUtil.Builder(FloatingViewUtil.FloatType.DELETE, new DingFloatViewProvider(ding));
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
