/*
 * Minimal widget node whose build method and nested builder each produce a new instance. It holds
 * no fields of its own, so cloning and rendering behave exactly as in DXWidgetNode.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * 所有回调都直接交给父类处理
 */
public final class PlainWidgetNode extends DXWidgetNode {

    @Override
    public final DXWidgetNode build(final Object object) {
        return new PlainWidgetNode();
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
    public final void onBindEvent(final Context context, final View view, final long eventType) {
        super.onBindEvent(context, view, eventType);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Creates a fresh PlainWidgetNode on every call, ignoring its argument.
     */
    public static final class PlainWidgetBuilder implements IDXBuilderWidgetNode {

        @Override
        public final DXWidgetNode build(final Object object) {
            return new PlainWidgetNode();
        }
    }
}
