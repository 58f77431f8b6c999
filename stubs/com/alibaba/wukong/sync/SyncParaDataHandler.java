// Stand-in for the IM engine's receiver of pushed data of one (tag, function id) on the parallel channel.
package com.alibaba.wukong.sync;

public abstract class SyncParaDataHandler<T> extends SyncDataHandler<T> {

    protected SyncParaDataHandler(String tag, int functionId, Class<T> modelClass) {
        super(SyncType.SYNC_B, tag, functionId, modelClass);
    }
}
