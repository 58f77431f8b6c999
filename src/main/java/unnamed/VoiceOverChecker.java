/*
 * Reports a screen reader only when accessibility is enabled and touch exploration is on at the
 * same time.
 */
package unnamed;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/** Whether a screen reader is on: accessibility with touch exploration. */
final class VoiceOverChecker {
    private VoiceOverChecker() {
    }

    static boolean isVoiceOverOn(Context context) {
        // A null context, or no accessibility service, leaves manager null, so the answer is false
        // instead of throwing.
        AccessibilityManager manager = context == null ? null
                : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
