package unnamed;

import com.alibaba.lightapp.runtime.miniapp.DXHandlerEventInterceptor;

/** A mini widget on a card: its app, widget name, the card's key and who may take its events first. */
public final class MiniWidgetInfo {
    public String miniAppId;
    public String widgetName;
    public String widgetKey;
    public DXHandlerEventInterceptor eventInterceptor;

    @Override
    public String toString() {
        return "MiniWidgetInfo{" + miniAppId + ", " + widgetName + ", " + widgetKey + "}";
    }
}
