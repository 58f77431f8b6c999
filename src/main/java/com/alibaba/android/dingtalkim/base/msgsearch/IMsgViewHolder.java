package com.alibaba.android.dingtalkim.base.msgsearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkim.base.markdown.IMdBizProvider;
import com.alibaba.android.search.model.MsgModel;

/** View holder of one message in message search results. */
public interface IMsgViewHolder {

    void setMdBizProvider(IMdBizProvider provider);

    /** The row's view; {@code inSearch} when it is shown in search results. */
    View generateView(Context context, boolean inSearch);

    void bindView(ViewGroup parent, View view, int position, MsgModel model);
}
