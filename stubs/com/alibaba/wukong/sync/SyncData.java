// Stand-in for one pushed sync item: its object type and model.
package com.alibaba.wukong.sync;

public class SyncData {
    public int type;
    public Object model;

    public SyncData(int type, Object model) {
        this.type = type;
        this.model = model;
    }
}
