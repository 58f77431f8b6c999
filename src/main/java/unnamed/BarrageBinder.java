package unnamed;

import android.content.Context;

/** Puts a barrage controller's rows into its list. */
public final class BarrageBinder {

    private BarrageBinder() {
    }

    public static void bind(BarrageController controller, Context context) {
        if (controller != null && controller.recyclerView != null) {
            controller.recyclerView.setAdapter(controller.adapter);
        }
    }
}
