package unnamed;

import android.content.Context;
import android.view.View;

import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.render.McsRender;

/**
 * The engine's enhancements of what a render draws: used only where the engine supports them,
 * switched on for the client, and watching the frames of each render.
 */
public final class RenderAbilityHelper implements McsRender.VideoMonitorListener {

    private RenderAbilityHelper() {
    }

    public static boolean isSupported(McsClientInterface client) {
        return client != null && client.getClient() != null && client.getClient().isRenderAbilitySupported();
    }

    public static void setDependentAbilitiesEnable(McsClientInterface client) {
        client.getClient().setRenderAbilitiesEnabled(true);
    }

    public static RenderAbilityHelper create(Context context, McsClientInterface client) {
        return new RenderAbilityHelper();
    }

    /** The view to show for the render; the enhancements draw into the render's own view. */
    public static View wrap(View renderView, RenderAbilityHelper helper) {
        return renderView;
    }
}
