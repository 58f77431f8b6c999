/*
 * Queues a MODIFY float window for a ding changed by sync, feeding the sync info's data into the
 * view. The callback declines while the ding is current. On show it builds and shows the view,
 * then records a remind event. Compared with ChangeModifyShowTask, the data comes from
 * DingSyncInfo and the tracking depends on the ding's id class.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.ding.widget.floatingwindow.util.FloatingViewUtil;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;

public final class SyncModifyShowTask implements Runnable {
    final UnifyPopWindowCenter center;
    final ObjectDing ding;
    final DingSyncInfo syncInfo;

    public SyncModifyShowTask(UnifyPopWindowCenter center, ObjectDing ding, DingSyncInfo syncInfo) {
        this.center = center;
        this.ding = ding;
        this.syncInfo = syncInfo;
    }

    @Override
    public final void run() {
        // Final so the anonymous callback can fill in contentView once onShow runs.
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
                FloatingViewUtil.Builder builder = (new FloatingViewUtil.Builder(FloatingViewUtil.FloatType.MODIFY, new DingFloatViewProvider(ding)));
                builder.context = ResourceUtils.context;
                builder.data = syncInfo.data;
                View content = builder.build();
                showObject.contentView = content;
                UnifyFloatWindowManager.getInstance().showFloatWindow(showObject);
                // Only primary and secondary dings are tracked; tertiary and other dings show the
                // window with no event, and the primary check wins if both would match.
                if (DingIdValidator.isPrimary(ding)) {
                    DingTracker.trackRemindPrimary();
                } else if (DingIdValidator.isSecondary(ding)) {
                    DingTracker.trackRemindSecondary();
                }
            }

            @Override
            public final void onDismiss() {
            }
        };
        UnifyFloatWindowManager.getInstance().preShowFloatWindow(showObject);
    }
}
