/*
 * Queues a general DING alert float window for a ding and its alert model. Unlike most of the show
 * tasks, the preShowFloatWindow call is posted through MainThreadHandler rather than made on the
 * calling thread. The callback declines while the ding is current. On show it records one remind
 * event chosen by the ding's id class, then builds a GENERAL floating view carrying the alert
 * model and shows it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.ding.data.idl.DingAlertModel;
import com.alibaba.android.ding.widget.floatingwindow.util.FloatingViewUtil;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;

public final class GeneralShowTask implements Runnable {
    final UnifyPopWindowCenter center;
    final ObjectDing ding;
    final DingAlertModel alertModel;

    public GeneralShowTask(UnifyPopWindowCenter center, ObjectDing ding, DingAlertModel alertModel) {
        this.center = center;
        this.ding = ding;
        this.alertModel = alertModel;
    }

    @Override
    public final void run() {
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
                // The checks run in order and only the first match is tracked, so primary wins
                // over secondary and secondary over tertiary; a ding matching none falls through
                // to the default event.
                if (DingIdValidator.isPrimary(ding)) {
                    DingTracker.trackRemindPrimary();
                } else if (DingIdValidator.isSecondary(ding)) {
                    DingTracker.trackRemindSecondary();
                } else if (DingIdValidator.isTertiary(ding)) {
                    DingTracker.trackRemindTertiary();
                } else {
                    DingTracker.trackRemindDefault();
                }
                FloatingViewUtil.Builder builder = new FloatingViewUtil.Builder(FloatingViewUtil.FloatType.GENERAL, new DingFloatViewProvider(ding));
                builder.context = ResourceUtils.context;
                builder.alertModel = (alertModel);
                View content = builder.build();
                showObject.contentView = content;
                UnifyFloatWindowManager.getInstance().showFloatWindow(showObject);
            }

            @Override
            public final void onDismiss() {
            }
        };
        // Posting defers the pre-show to the main thread's queue, so run() returns before the
        // window is handed to the manager.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                UnifyFloatWindowManager.getInstance().preShowFloatWindow(showObject);
            }
        });
    }
}
