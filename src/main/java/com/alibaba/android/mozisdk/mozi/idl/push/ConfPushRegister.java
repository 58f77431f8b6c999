package com.alibaba.android.mozisdk.mozi.idl.push;

import android.content.Context;

import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfPushModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers the push topics the conference module listens to, and hands each push of a
 * registered topic to its receivers.
 */
public final class ConfPushRegister {

    private static final Map<Integer, List<ConfPushModelBroadcast>> RECEIVERS = new ConcurrentHashMap<>();
    private static volatile boolean confMigrateEnabled;

    private ConfPushRegister() {
    }

    private static void register(int topic, ConfPushModelBroadcast receiver) {
        List<ConfPushModelBroadcast> list = RECEIVERS.get(topic);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            RECEIVERS.put(topic, list);
        }
        if (receiver != null && !list.contains(receiver)) {
            list.add(receiver);
        }
    }

    /**
     * Registers the conference push topic and its receiver. The flags choose whether status and
     * invite pushes are taken and whether room migration is handled.
     */
    public static void registerConfPush(Context context, int topic, boolean statusPush, boolean invitePush,
                                        boolean migrateEnabled, ConfPushModelBroadcast receiver) {
        confMigrateEnabled = migrateEnabled;
        register(topic, receiver);
    }

    public static void registerOpsPush(int topic) {
        register(topic, null);
    }

    public static void registerSubtitlePush(int topic) {
        register(topic, null);
    }

    public static void registerConfLivePush(int topic) {
        register(topic, null);
    }

    public static boolean isRegistered(int topic) {
        return RECEIVERS.containsKey(topic);
    }

    public static boolean isConfMigrateEnabled() {
        return confMigrateEnabled;
    }

    /** Hands a push of the topic to its receivers; pushes of unregistered topics are dropped. */
    public static void deliver(int topic, MoziConfPushModel pushModel) {
        List<ConfPushModelBroadcast> list = RECEIVERS.get(topic);
        if (list == null) {
            return;
        }
        for (ConfPushModelBroadcast receiver : list) {
            receiver.onPush(pushModel);
        }
    }
}
