package com.alibaba.android.dingtalk.circle.profession.idl.service;

import com.alibaba.android.dingtalk.circle.idl.model.category.ContentCategoryObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.FetchPostContentResponseObject;
import com.alibaba.wukong.Callback;

/** The circle server's calls on content: a feed's category, its pages of posts, a post's detail. */
public interface CCContentIService {

    void getCategory(String appId, Callback<ContentCategoryObject> callback);

    /** A page of the category's posts from offset; topPostId (or null) is put first on page 0. */
    void fetchContents(String categoryId, Long topPostId, Integer offset, Integer size,
                       Callback<FetchPostContentResponseObject> callback);

    void getPostDetail(Long postId, String token, String queryInfo, Callback<ContentObject> callback);
}
