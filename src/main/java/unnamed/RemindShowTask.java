/*
 * Queues a REMIND float window for a ding unless DingShowDedupCache reports, for the given
 * timestamp, that it should be hidden. The dedup check runs twice: once before the show object is
 * built and again inside shouldShow, so a cache match that appears while the window is waiting
 * still blocks it. On show it builds a REMIND floating view and shows it, with no tracking event.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.ding.widget.floatingwindow.util.FloatingViewUtil;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;

public final class RemindShowTask implements Runnable {
    final UnifyPopWindowCenter center;
    final ObjectDing ding;
    final long timestamp;

    public RemindShowTask(UnifyPopWindowCenter center, ObjectDing ding, long timestamp) {
        this.center = center;
        this.ding = ding;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // Early exit: a cache match here means nothing is queued at all, and only a log line is
        // written.
        if (DingShowDedupCache.getInstance().shouldHideCached(ding, timestamp)) {
            DingLogger.log("UnifyDingPopWindowCenter middle cache match. dingId=", ding.getDingId());
            return;
        }

        final DDUnifyFloatWindowShowObject showObject = new DDUnifyFloatWindowShowObject();
        showObject.showType = DDUnifyFloatWindowShowObject.SHOW_TYPE.DING;
        showObject.tag = ding.getDingId();
        showObject.data = ding;
        showObject.callback = new DDUnifyFloatWindowShowObject.Callback() {
            @Override
            public final boolean shouldShow() {
                // Repeating the check here lets a cache entry added after run() still stop the
                // window; only when it misses is the current-ding test applied.
                if (DingShowDedupCache.getInstance().shouldHideCached(ding, timestamp)) {
                    DingLogger.log("UnifyDingPopWindowCenter after cache match. dingId=", ding.getDingId());
                    return false;
                }
                return !TextUtils.equals(ObjectDing.getCurrentDingId(), ding.getDingId());
            }

            @Override
            public final void onShow() {
                FloatingViewUtil.Builder builder = new FloatingViewUtil.Builder(FloatingViewUtil.FloatType.REMIND, new DingFloatViewProvider(ding));
                builder.context = ResourceUtils.context;
                View content = builder.build();
                showObject.contentView = content;
                UnifyFloatWindowManager.getInstance().showFloatWindow(showObject);
            }

            @Override
            public final void onDismiss() {
            }
        };
        UnifyFloatWindowManager.getInstance().preShowFloatWindow(showObject);
    }
}
