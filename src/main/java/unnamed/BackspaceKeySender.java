/*
 * Simulates one tap of the delete key on a view by dispatching a key-down event and then a key-up
 * event to it; a null view gets nothing.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class BackspaceKeySender
{
    public static void sendBackspace(View eventTarget)
    {
        if (eventTarget == null)
        {
            return;
        }

        KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
        eventTarget.dispatchKeyEvent(keyDown);
        eventTarget.dispatchKeyEvent(keyUp);
    }
}
