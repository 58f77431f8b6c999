/*
 * Process-wide singleton that filters dings, queues their new-ding float windows and cancels DING
 * windows by id. showPopWindow rejects null, invalid, OneKeyDing and silent dings, and checks
 * DingShowDedupCache three times: before building, again on the main thread before pre-show, and
 * inside shouldShow. Once shown, the window observes the ding's confirmation status and a boolean
 * flag, and calls cancelPopWindow with the ding's id when the ding stops being unconfirmed or the
 * flag turns true; onDismiss removes both observers. Cancels and pre-shows are both posted to the
 * main thread.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.ding.widget.floatingwindow.util.FloatingViewUtil;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;

public class UnifyPopWindowCenter {

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
	 * to other threads.
	 */
	private static volatile UnifyPopWindowCenter instance;

	public static UnifyPopWindowCenter getInstance() {
		if (instance == null) {
			synchronized (UnifyPopWindowCenter.class) {
				if (instance == null) {
					instance = new UnifyPopWindowCenter();
				}
			}
		}
		return instance;
	}

	private UnifyPopWindowCenter() {
	}

	/**
	 * Null or empty ids return at once; the cancel itself runs later on the main thread, not
	 * inside this call.
	 */
	public final void cancelPopWindow(final String dingId) {
		if (TextUtils.isEmpty(dingId)) {
			return;
		}
		DingLogger.log("[UnifyDingPopWindowCenter] cancelPopWindow dingId:");
		MainThreadHandler.getInstance().post(new Runnable() {
			@Override
			public final void run() {
				UnifyFloatWindowManager.getInstance().cancelPopupWindow(DDUnifyFloatWindowShowObject.SHOW_TYPE.DING, dingId);
			}
		});
	}

	public final void showPopWindow(final ObjectDing ding, final long cachedTimestamp) {
		if (ding == null) {
			return;
		}
		if (DingIdValidator.isInvalid(ding)) {
			return;
		}
		// The literal sits on the left, so a null extension value does not throw and simply fails
		// to match.
		String dingType = ding.getExtension("dingType");
		if ("OneKeyDing".equals(dingType)) {
			return;
		}
		String isSilent = ding.getExtension("isSilent");
		if ("1".equals(isSilent)) {
			return;
		}

		if (DingShowDedupCache.getInstance().shouldHide(ding, cachedTimestamp)) {
			DingLogger.log("UnifyDingPopWindowCenter shouldHideNewDingPopupWindow match before, dingId=", ding.getDingId());
			return;
		}

		final Observable.DataChangeCallback confirmCallback = new Observable.DataChangeCallback() {
			@Override
			public final void onDataChanged(Object arg) {
				// Any status other than Unconfirmed cancels the window; for example, a ding
				// confirmed while its popup is up is taken down.
				ObjectDing.ConfirmationStatus status = (ObjectDing.ConfirmationStatus) arg;
				if (status != ObjectDing.ConfirmationStatus.Unconfirmed) {
					DingLogger.log("UnifyDingPopWindowCenter onDataChanged confirmed, dingId=", ding.getDingId());
					cancelPopWindow(ding.getDingId());
				}
			}
		};
		final Observable.DataChangeCallback alertCallback = new Observable.DataChangeCallback() {
			@Override
			public final void onDataChanged(Object arg) {
				Boolean enable = (Boolean) arg;
				// A null or false value leaves the window up; only true cancels it.
				if (enable != null && enable) {
					cancelPopWindow(ding.getDingId());
				}
			}
		};

		final DDUnifyFloatWindowShowObject showObject = new DDUnifyFloatWindowShowObject();
		showObject.showType = DDUnifyFloatWindowShowObject.SHOW_TYPE.DING;
		showObject.tag = ding.getDingId();
		showObject.data = ding;
		showObject.callback = new DDUnifyFloatWindowShowObject.Callback() {
			@Override
			public final boolean shouldShow() {
				if (DingShowDedupCache.getInstance().shouldHide(ding, cachedTimestamp)) {
					DingLogger.log("UnifyDingPopWindowCenter shouldHideNewDingPopupWindow match after, dingId=", ding.getDingId());
					return false;
				}
				return !TextUtils.equals(ObjectDing.getCurrentDingId(), ding.getDingId());
			}

			@Override
			public final void onShow() {
				// Observers are added only on show and removed in onDismiss, so a ding whose
				// window never shows gets none registered.
				ding.addConfirmationObserver(confirmCallback);
				ding.addBooleanObserver(alertCallback);
				if (DingIdValidator.isPrimary(ding)) {
					DingTracker.trackShowPrimary();
				} else if (DingIdValidator.isSecondary(ding)) {
					DingTracker.trackShowSecondary();
				} else if (DingIdValidator.isTertiary(ding)) {
					DingTracker.trackShowTertiary();
				} else {
					DingTracker.trackShowDefault();
				}
				FloatingViewUtil.Builder builder = new FloatingViewUtil.Builder(FloatingViewUtil.FloatType.CREATE, new DingFloatViewProvider(ding));
				builder.context = ResourceUtils.context;
				View content = builder.build();
				showObject.contentView = content;
				UnifyFloatWindowManager.getInstance().showFloatWindow(showObject);
			}

			@Override
			public final void onDismiss() {
				ding.removeConfirmationObserver(confirmCallback);
				ding.removeBooleanObserver(alertCallback);
			}
		};
		MainThreadHandler.getInstance().post(new Runnable() {
			@Override
			public final void run() {
				// This middle dedup check catches cache entries added between showPopWindow
				// returning and this posted task running.
				if (DingShowDedupCache.getInstance().shouldHide(ding, cachedTimestamp)) {
					DingLogger.log("UnifyDingPopWindowCenter shouldHideNewDingPopupWindow match middle, dingId=", ding.getDingId());
					return;
				}
				UnifyFloatWindowManager.getInstance().preShowFloatWindow(showObject);
			}
		});
	}

}
