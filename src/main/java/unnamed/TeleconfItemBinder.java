/*
 * Declares the callbacks a subclass implements to bind a conference item's view and, by position,
 * its avatar view.
 */
package unnamed;

import android.view.View;

import com.alibaba.android.teleconf.widget.TeleConfAvatarView;

public abstract class TeleconfItemBinder {
    public abstract void onBindView(View viewController);
    public abstract void onBindAvatar(TeleConfAvatarView avatarViewController, int position);
}
