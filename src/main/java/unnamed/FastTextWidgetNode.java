/*
 * Fast text widget whose measure step runs the current text through IMInterface.formatText before
 * the base class measures it, so the size is computed from the formatted text. The other callbacks
 * delegate unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.taobao.android.dinamicx.widget.DXFastTextWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public final class FastTextWidgetNode extends DXFastTextWidgetNode {
    @Override
    public final DXWidgetNode build(final Object obj) {
        return new FastTextWidgetNode();
    }

    @Override
    public final View onCreateView(final Context context) {
        return super.onCreateView(context);
    }

    @Override
    public final void onRenderView(final Context context, final View view) {
        super.onRenderView(context, view);
    }

    @Override
    public final void onBindEvent(final Context context, final View view, final long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        CharSequence cs = getText();
        // The text size is converted using the runtime context's Context, then passed to
        // formatText along with true.
        int textSize = ActivityUtils.convertTextSize(getDXRuntimeContext().getContext(), getTextSize());
        cs = IMInterface.getInstance().formatText(
            getDXRuntimeContext().getContext(), cs,
            textSize, true);
        // setText runs before super.onMeasure so the base measurement sees the formatted value;
        // each measure pass formats whatever text is current at that point.
        setText(cs);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Builder that returns a new node on every call and ignores its argument.
     */
    public static final class FastTextBuilder implements IDXBuilderWidgetNode {
        @Override
        public final DXWidgetNode build(final Object obj) {
            return new FastTextWidgetNode();
        }
    }
}
