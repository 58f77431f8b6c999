package com.alibaba.android.dingtalkbase.net.dev.view;

import com.alibaba.android.dingtalkbase.net.dev.model.BaseNetDO;
import com.alibaba.android.dingtalkbase.net.dev.model.NetRpcDetailDO;
import java.util.concurrent.CopyOnWriteArrayList;

public class DevLogRecycleAdapter {

    public static interface ItemClickListener {
        void onItemClick(BaseNetDO baseNetDO);
    }

    public void setData(CopyOnWriteArrayList<NetRpcDetailDO> p0) {
        
    }
}
