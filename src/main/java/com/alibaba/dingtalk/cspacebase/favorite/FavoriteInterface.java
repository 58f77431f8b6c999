package com.alibaba.dingtalk.cspacebase.favorite;

import android.content.Intent;

import com.alibaba.dingtalk.cspacebase.favorite.idl.FavoriteIService;
import com.alibaba.dingtalk.cspacebase.favorite.idl.FavoriteModel;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import unnamed.MessageUtils;
import unnamed.ServiceLocator;

/** The favorites module's entry over the favorites server: a chat message kept, and the user's favorites searched. */
public class FavoriteInterface {

    public static FavoriteInterface getInstance() {
        return PluginManager.getInstance().getPlugin(FavoriteInterface.class);
    }

    static FavoriteIService service() {
        return ServiceLocator.getService(FavoriteIService.class);
    }

    /** Keeps the message (its chat, id and text) in the signed-in user's favorites; the callback gets its id. */
    public void addFavorite(Message message, Callback<Long> callback) {
        FavoriteModel favorite = new FavoriteModel();
        favorite.conversationId = message.conversationId();
        favorite.messageId = message.messageId();
        favorite.text = MessageUtils.getText(message);
        service().addFavorite(favorite, callback);
    }

    /** Opens the list of the user's favorites whose text holds the keyword. */
    public void searchFavorite(android.app.Activity activity, String keyword) {
        activity.startActivity(new Intent(activity, FavoriteListActivity.class).putExtra(FavoriteListActivity.EXTRA_KEYWORD, keyword));
    }
}
