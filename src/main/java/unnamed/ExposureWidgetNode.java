/*
 * Widget node that posts one event the first time it is shown for a given key. The view it creates
 * calls reportExposure when set visible and when attached while visible, and onRenderView does the
 * same. Several triggers can therefore fire for one showing, and the shownKeys list filters out
 * repeats by key.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.List;

public final class ExposureWidgetNode extends DXWidgetNode {

    @Override
    public final DXWidgetNode build(final Object object) {
        return new ExposureWidgetNode();
    }

    @Override
    public final View onCreateView(final Context context) {
        // An anonymous View subclass, so that visibility changes and window attachment can trigger
        // exposure reports.
        return new View(context) {
            @Override
            public final void setVisibility(final int visibility) {
                super.setVisibility(visibility);
                if (visibility == VISIBLE) {
                    reportExposure();
                }
            }

            @Override
            protected final void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (getVisibility() == VISIBLE) {
                    reportExposure();
                }
            }
        };
    }

    /**
     * When false, marker is replaced with a new object on every report.
     */
    public boolean sticky;
    public String key;
    /**
     * Keys already reported; onClone copies this reference, so nodes linked by cloning share one
     * list.
     */
    public List<String> shownKeys;
    public Object marker;

    @Override
    public final void onClone(final DXWidgetNode dest, final boolean flag) {
        super.onClone(dest, flag);
        ExposureWidgetNode other = (ExposureWidgetNode)dest;
        // Takes all four fields from dest by reference.
        sticky = other.sticky;
        key = other.key;
        shownKeys = other.shownKeys;
        marker = other.marker;
    }

    @Override
    public final void onRenderView(final Context context, final View view) {
        super.onRenderView(context, view);
        if (getVisibility() == View.VISIBLE) {
            reportExposure();
        }
    }

    @Override
    public final void onBindEvent(final Context context, final View view, final long eventType) {
        super.onBindEvent(context, view, eventType);
    }

    // 每个 key 只发送一次事件
    public final void reportExposure() {
        // Runs before the key check, so marker changes even when no event is posted.
        if (!sticky) {
            marker = new Object();
        }
        // An empty key or a null list turns reporting off entirely.
        if (!TextUtils.isEmpty(key) && shownKeys != null) {
            if (shownKeys.contains(key)) {
                return;
            }
            shownKeys.add(key);
            postEvent(new DXEvent(5288689083281052505L));
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static final class ExposureBuilder implements IDXBuilderWidgetNode {

        @Override
        public final DXWidgetNode build(final Object object) {
            return new ExposureWidgetNode();
        }
    }
}
