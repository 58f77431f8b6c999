// Stand-in for the favorites server and its RPC client: keeps each user's favorites (given an id)
// as the signed-in user sends them, and answers that user's favorites whose text holds a keyword.
package com.alibaba.dingtalk.cspacebase.favorite.idl;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemoryFavoriteService implements FavoriteIService {

    /** user id -> the user's favorites, oldest first. */
    private final Map<Long, List<FavoriteModel>> favorites = new HashMap<>();
    private long lastFavoriteId;

    @Override
    public void addFavorite(FavoriteModel favorite, Callback<Long> callback) {
        synchronized (this) {
            favorite.favoriteId = ++lastFavoriteId;
            favorites.computeIfAbsent(IMEngine.getUid(), uid -> new ArrayList<>()).add(favorite);
        }
        CallbackUtils.onSuccess(callback, favorite.favoriteId);
    }

    @Override
    public void searchFavorites(String keyword, Callback<List<FavoriteModel>> callback) {
        List<FavoriteModel> found = new ArrayList<>();
        synchronized (this) {
            for (FavoriteModel favorite : favorites.getOrDefault(IMEngine.getUid(), new ArrayList<>())) {
                if (favorite.text != null && favorite.text.contains(keyword)) {
                    found.add(0, favorite);
                }
            }
        }
        CallbackUtils.onSuccess(callback, found);
    }
}
