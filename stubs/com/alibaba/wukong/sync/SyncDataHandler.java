// Stand-in for the IM engine's receiver of pushed sync data of one (channel, topic, object type): it
// registers itself with the sync service, which hands it the models pushed to it.
package com.alibaba.wukong.sync;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SyncDataHandler<T> {

    /** Object types (with their model classes) a package handler takes from one stream. */
    public static class TypeFilter {
        private String mStreamId;
        private final Map<Integer, Class<?>> mTypes = new LinkedHashMap<>();

        public void setStreamId(String streamId) {
            this.mStreamId = streamId;
        }

        public String getStreamId() {
            return mStreamId;
        }

        public void addType(int objectType, Class<?> modelClass) {
            mTypes.put(objectType, modelClass);
        }

        public Collection<Integer> getObjectTypes() {
            return mTypes.keySet();
        }

        public Class<?> getModelClass(int objectType) {
            return mTypes.get(objectType);
        }
    }

    private final SyncType mSyncType;
    private final String mTopic;
    private final int mObjectType;
    private final Class<T> mModelClass;
    private final TypeFilter mTypeFilter;

    protected SyncDataHandler(SyncType syncType, String topic, int objectType, Class<T> modelClass) {
        this.mSyncType = syncType;
        this.mTopic = topic;
        this.mObjectType = objectType;
        this.mModelClass = modelClass;
        this.mTypeFilter = null;
        SyncService.getInstance().registerSyncDataHandler(this);
    }

    /** A receiver on the main channel (SYNC_A). */
    protected SyncDataHandler(String topic, int objectType, Class<T> modelClass) {
        this(SyncType.SYNC_A, topic, objectType, modelClass);
    }

    protected SyncDataHandler(TypeFilter typeFilter) {
        this.mSyncType = SyncType.SYNC_A;
        this.mTopic = typeFilter == null ? null : typeFilter.getStreamId();
        this.mObjectType = -1;
        this.mModelClass = null;
        this.mTypeFilter = typeFilter;
        SyncService.getInstance().registerSyncDataHandler(this);
    }

    public abstract void onReceived(List<T> data, SyncAck ack);

    public SyncType getSyncType() {
        return mSyncType;
    }

    public String getTopic() {
        return mTopic;
    }

    public int getObjectType() {
        return mObjectType;
    }

    public Class<T> getModelClass() {
        return mModelClass;
    }

    public TypeFilter getTypeFilter() {
        return mTypeFilter;
    }
}
