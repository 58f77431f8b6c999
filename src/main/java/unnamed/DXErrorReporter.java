package unnamed;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/** Reports a mini widget's template render errors to the runtime log. */
public final class DXErrorReporter {
    private DXErrorReporter() {
    }

    public static void reportRenderError(MiniWidgetInfo info, DXTemplateItem template, DXError error) {
        MiniAppLogger.log("mini_widget", "DXErrorReporter", new Object[]{"render error, info =", String.valueOf(info),
                ", template =", template, ", error =", error});
    }
}
