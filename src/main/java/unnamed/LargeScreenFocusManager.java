package unnamed;

import com.alibaba.android.moziapp.extra.FocusManager;

/**
 * The focus manager of a session in the unified large-screen layout. It keeps the focus rules of
 * FocusManager, which already follows the session's large-screen flag.
 */
public class LargeScreenFocusManager extends FocusManager {
}
