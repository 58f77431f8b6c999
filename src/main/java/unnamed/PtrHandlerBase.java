package unnamed;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

/** A pull-to-refresh handler base with the check whether a content view is at its top. */
public abstract class PtrHandlerBase implements PtrHandler {

    /** True when the view can't scroll up any more, so a pull moves the header. */
    public static boolean canPullDown(View view) {
        return view != null && !PtrDefaultHandler.canChildScrollUp(view);
    }
}
