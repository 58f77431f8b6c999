/*
 * Receives card-room sync pushes, acknowledges each batch, converts the models to room push
 * objects and forwards the list to registered callbacks on the main thread. getInstance returns a
 * holder-created shared instance. The constructor is public, though, so other instances can exist,
 * and each has its own callbacks list that only its own deliveries reach.
 */
package com.alibaba.android.user.namecard.utils;

import com.alibaba.android.dingtalk.userbase.idl.namecard.CardRoomPushModel;
import com.alibaba.android.dingtalk.userbase.model.CardRoomPushObject;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ListUtils;
import unnamed.MainThreadHandler;

public final class ExchangeCardHandler extends SyncDataHandler<CardRoomPushModel> {
    /**
     * Registration point for listeners; copy-on-write, so it can change while a delivery is
     * iterating it.
     */
    public List<ExchangeCardCallback> callbacks;

    public static ExchangeCardHandler getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Public, unlike the red-dot handlers, so instances other than the singleton can be created.
     */
    public ExchangeCardHandler() {
        super(SyncType.SYNC_A, "16", 16122, CardRoomPushModel.class);
        this.callbacks = new CopyOnWriteArrayList();
    }

    @Override
    public final void onReceived(List<CardRoomPushModel> syncDatas, SyncAck ack) {
        // Acknowledges the batch before any processing; skipped when ack is null.
        if (ack != null) {
            ack.success();
        }
        // Null or empty input ends the call without posting anything.
        if (!ListUtils.isEmpty(syncDatas)) {
            final List<CardRoomPushObject> list = new ArrayList();
            for (CardRoomPushModel model : syncDatas) {
                CardRoomPushObject object = CardRoomPushObject.fromIdl(model);
                // Models that convert to null are left out, and callbacks still receive whatever
                // remains, even an empty list.
                if (object != null) {
                    list.add(object);
                }
            }
            // All callbacks get the same list on the main thread, one after another in list order.
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    for (ExchangeCardCallback callback : ExchangeCardHandler.this.callbacks) {
                        if (callback != null) {
                            callback.onSyncDataArrived(list);
                        }
                    }
                }
            });
        }
    }

    public interface ExchangeCardCallback {
        void onSyncDataArrived(List<CardRoomPushObject> objects);
    }

    // Lazily created singleton
    static final class InstanceHolder {
        /**
         * Built on the first getInstance call through class initialization.
         */
        static final ExchangeCardHandler instance = new ExchangeCardHandler();

        private InstanceHolder() {}
    }
}
