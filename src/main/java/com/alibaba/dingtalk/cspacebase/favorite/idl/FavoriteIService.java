package com.alibaba.dingtalk.cspacebase.favorite.idl;

import com.alibaba.wukong.Callback;

import java.util.List;

/** The favorites server's calls: the signed-in user's favorites. */
public interface FavoriteIService {
    /** Keeps the favorite for the signed-in user; the callback gets its id. */
    void addFavorite(FavoriteModel favorite, Callback<Long> callback);

    /** The signed-in user's favorites whose text holds the keyword, newest first. */
    void searchFavorites(String keyword, Callback<List<FavoriteModel>> callback);
}
