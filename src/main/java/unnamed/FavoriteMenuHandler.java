package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.dingtalk.cspacebase.favorite.FavoriteInterface;
import com.alibaba.wukong.im.Message;

/** The handler of the chat menu's "favorite" item. */
final class FavoriteMenuHandler implements ChatMenuHandler {

    /** Keeps the message in the signed-in user's favorites. */
    @Override
    public void handle(Activity activity, Message message) {
        FavoriteInterface.getInstance().addFavorite(message, null);
    }
}
