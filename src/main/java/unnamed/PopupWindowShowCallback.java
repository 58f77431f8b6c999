/*
 * Float window callback for a new-ding popup described by a DingPopupWindowObject. shouldShow
 * declines when the popup status is HIDE or when the ding is the current one. onShow attaches the
 * status listener, records the popup's ding id in PopupShowStateHolder, builds a CREATE view from
 * the popup object and shows the supplied show object. onDismiss clears both the holder id and the
 * listener again.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.ding.consts.DingPopupWindowStatus;
import com.alibaba.android.ding.data.object.DingPopupWindowObject;
import com.alibaba.android.ding.widget.floatingwindow.util.FloatingViewUtil;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;

public final class PopupWindowShowCallback extends DDUnifyFloatWindowShowObject.Callback {
	final UnifyPopWindowCenter center;
	final DingPopupWindowObject popupObject;
	final String dingId;
	final DingPopupWindowObject.OnDingPopupWindowStatusChangedListener listener;
	final DDUnifyFloatWindowShowObject showObject;

	public PopupWindowShowCallback(UnifyPopWindowCenter center, DingPopupWindowObject popupObject, String dingId,
			DingPopupWindowObject.OnDingPopupWindowStatusChangedListener listener,
			DDUnifyFloatWindowShowObject showObject) {
		this.center = center;
		this.popupObject = popupObject;
		this.dingId = dingId;
		this.listener = listener;
		this.showObject = showObject;
	}

	@Override
	public final boolean shouldShow() {
		// The HIDE check comes first, so a hidden popup is logged and declined even when its ding
		// is not the current one.
		if (popupObject.getStatus() == DingPopupWindowStatus.HIDE) {
			DingLogger.log("UnifyDingPopWindowCenter shouldRealShow hide, dingId=", dingId);
			return false;
		}
		return !TextUtils.equals(ObjectDing.getCurrentDingId(), dingId);
	}

	@Override
	public final void onShow() {
		popupObject.statusChangedListener = listener;
		DingTracker.trackShowPrimary();
		PopupShowStateHolder.Companion.getInstance().dingId = popupObject.dingId;

		FloatingViewUtil.Builder builder = (new FloatingViewUtil.Builder(FloatingViewUtil.FloatType.CREATE, new DingPopupViewProvider(popupObject)));
		builder.context = ResourceUtils.context;
		View content = builder.build();
		showObject.contentView = content;
		UnifyFloatWindowManager.getInstance().showFloatWindow(showObject);
		DingLogger.log("[UnifyDingPopWindowCenter] showNewDingPopupWindow show, dingId=", String.valueOf(popupObject
				.dingId));
	}

	@Override
	public final void onDismiss() {
		DingLogger.log("[UnifyDingPopWindowCenter] showNewDingPopupWindow dismiss, dingId=", String.valueOf(popupObject
				.dingId));
		// Resets the holder to 0 so it no longer names this popup's ding.
		PopupShowStateHolder.Companion.getInstance().dingId = 0L;
		popupObject.statusChangedListener = null;
	}
}
