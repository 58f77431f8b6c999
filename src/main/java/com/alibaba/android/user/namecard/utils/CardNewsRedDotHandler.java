/*
 * Receives sync pushes of card red-point models, acknowledges each batch, converts the models to
 * push objects and hands the resulting list to every registered callback on the main thread. One
 * shared instance is reached through getInstance; the nested holder class creates it on first use.
 * Callers register by adding themselves to the public callbacks list, which all deliveries read.
 */
package com.alibaba.android.user.namecard.utils;

import com.alibaba.android.dingtalk.userbase.idl.namecard.CardRedPointPushModel;
import com.alibaba.android.dingtalk.userbase.model.CardRedPointPushObject;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ListUtils;
import unnamed.MainThreadHandler;

public final class CardNewsRedDotHandler extends SyncDataHandler<CardRedPointPushModel> {
    public List<CardRedDotCallback> callbacks;

    public static CardNewsRedDotHandler getInstance() {
        return InstanceHolder.instance;
    }

    private CardNewsRedDotHandler() {
        // Registers for SYNC_A pushes with the "16" key and 16123; the sibling handlers in this
        // package use the same key with other numbers.
        super(SyncType.SYNC_A, "16", 16123, CardRedPointPushModel.class);
        // Copy-on-write, so callbacks can be added or removed from any thread while the
        // main-thread loop iterates a stable snapshot.
        this.callbacks = new CopyOnWriteArrayList();
    }

    @Override
    public final void onReceived(List<CardRedPointPushModel> syncDatas, SyncAck ack) {
        // The batch is acknowledged before conversion, so it counts as handled even if no model
        // converts; a null ack is skipped.
        if (ack != null) {
            ack.success();
        }
        // A null or empty batch stops here, and no callback runs.
        if (!ListUtils.isEmpty(syncDatas)) {
            final List<CardRedPointPushObject> list = new ArrayList();
            for (CardRedPointPushModel model : syncDatas) {
                CardRedPointPushObject object = CardRedPointPushObject.fromIdl(model);
                // Models that fromIdl turns into null are dropped, so three models with one
                // failure give a two-item list, and an all-failing batch still delivers an empty
                // list.
                if (object != null) {
                    list.add(object);
                }
            }
            // Delivery is posted to the main thread, and every callback receives the same list
            // instance.
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    for (CardRedDotCallback callback : CardNewsRedDotHandler.this.callbacks) {
                        if (callback != null) {
                            callback.onSyncDataArrived(list);
                        }
                    }
                }
            });
        }
    }

    /**
     * Package-private route to the private constructor, used only by InstanceHolder.
     */
    CardNewsRedDotHandler(byte b) {
        this();
    }

    public interface CardRedDotCallback {
        void onSyncDataArrived(List<CardRedPointPushObject> objects);
    }

    // Lazily created singleton
    static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, on the first getInstance call; class
         * initialization guarantees a single creation.
         */
        static final CardNewsRedDotHandler instance = new CardNewsRedDotHandler((byte) 0);

        private InstanceHolder() {}
    }
}
