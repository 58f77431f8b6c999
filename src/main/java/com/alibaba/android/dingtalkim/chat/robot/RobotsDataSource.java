package com.alibaba.android.dingtalkim.chat.robot;

import com.alibaba.android.dingtalkim.base.model.BotModelObject;

import java.util.List;

/** The robots of each group, kept by conversation id. Changes answer how many robots they touched. */
public interface RobotsDataSource {
    List<BotModelObject> query(String cid);

    int insert(String cid, List<BotModelObject> robots);

    int update(String cid, List<BotModelObject> robots);

    int delete(String cid);

    int delete(String cid, List<Long> botUids);

    int getCount(String cid);

    void clearCache();
}
