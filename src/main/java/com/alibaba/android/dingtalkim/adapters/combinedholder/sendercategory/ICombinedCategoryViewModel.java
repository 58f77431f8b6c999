package com.alibaba.android.dingtalkim.adapters.combinedholder.sendercategory;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.List;

import unnamed.CategoryResult;
import unnamed.MessageKey;
import unnamed.SenderInfoResult;

/** Gives a folded row its senders grouped by category, at most getMaxDisplayCategoryNum groups. */
public interface ICombinedCategoryViewModel {

    SenderInfoResult getData(MessageKey messageKey, List<Message> messages);

    void getData(MessageKey messageKey, List<Message> messages, Callback<SenderInfoResult> callback);

    CategoryResult getDisplayCategoryData(SenderInfoResult result);

    int getMaxDisplayCategoryNum();
}
