/*
 * Closes the pooled HTTP/2 connections of an OkHttp ConnectionPool that currently serve HTTPS
 * requests to a given host. The pool exposes no such operation, so the code reads the pool's
 * private connection collection by reflection. It matches each connection by the address URL of
 * its first stream allocation. It then removes the matches and closes their sockets. Failures are
 * logged and reported through an alarm rather than thrown to the caller.
 */
package com.alibaba.alimei.restfulapi.utils;

import android.text.TextUtils;

import com.alibaba.alimei.restfulapi.robot.ARFRobotUtils;
import com.alibaba.alimei.restfulapi.support.ARFLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

import okhttp3.ConnectionPool;
import okhttp3.Protocol;

import unnamed.HttpUrl;
import unnamed.RealConnection;
import unnamed.StreamAllocation;
import okhttp3.internal.Util;

public class OKHttpUtils {
    private static final String TAG = "OKHttpUtils";

    /**
     * 根据host清除okhttp pool
     *
     * @param connectionPool okhttp pool
     * @param host 要清除连接的host
     */
    public static void removeOkHttpConnect(ConnectionPool connectionPool, String host) {
        // A null pool or an empty host makes this a no-op; nothing is logged.
        if (connectionPool == null) {
            return;
        }
        if (TextUtils.isEmpty(host)) {
            return;
        }
        try {
            ARFLogger.e("OKHttpUtils", "clearOkhttpPool before pool size: " + connectionPool.connectionCount() + ", idle size: " + connectionPool.idleConnectionCount());
            // The lookup depends on the pool having a declared field with this exact name; if it
            // is absent, the NoSuchFieldException is caught below.
            Field field = ConnectionPool.class.getDeclaredField("connections");
            field.setAccessible(true);
            // Holds the pool's monitor while reading, iterating and modifying the collection, so
            // code synchronizing on the same pool cannot change it meanwhile.
            synchronized (connectionPool) {
            Collection<RealConnection> connections = (Collection<RealConnection>) field.get(connectionPool);
            if (connections != null && !connections.isEmpty()) {
                // Matches are collected first and removed afterwards, because removing inside the
                // for-each would throw ConcurrentModificationException.
                ArrayList<RealConnection> needRemoveList = new ArrayList<RealConnection>();
                for (RealConnection conn : connections) {
                    if (conn == null) {
                        continue;
                    }

                    // Connections with no allocations are skipped, so idle connections are never
                    // matched.
                    if (CollectionUtils.isEmpty(conn.allocations)) {
                        continue;
                    }
                    Protocol protocol = conn.protocol();
                    //Protocol http2 可以根据host来清理
                    if (protocol == Protocol.HTTP_2) {
                        // Only the first allocation is checked; its reference may already be
                        // cleared, giving null, which skips the connection.
                        StreamAllocation streamAllocation = conn.allocations.get(0).get();
                        if (streamAllocation == null
                            || streamAllocation.address == null
                            || streamAllocation.address.url == null) {
                            continue;
                        }
                        HttpUrl httpUrl = streamAllocation.address.url;
                        // Both conditions must hold: the URL must be HTTPS and its host must be
                        // exactly equal to the requested host.
                        if (httpUrl.isHttps() && TextUtils.equals(host, httpUrl.host)) {
                            needRemoveList.add(conn);
                        }
                    }
                }
                for (RealConnection realConnection : needRemoveList) {
                    connections.remove(realConnection);
                    if (realConnection != null) {
                        // closeQuietly swallows any IOException from closing, so a failed close
                        // does not abort the rest of the loop.
                        Util.closeQuietly(realConnection.socket());
                    }
                }
            }
            }
            ARFLogger.e("OKHttpUtils", "clearOkhttpPool after pool size: " + connectionPool.connectionCount() + ", idle size: " + connectionPool.idleConnectionCount());
        } catch (Throwable throwable) {
            ARFLogger.e("OKHttpUtils", "clearOkhttpPool exception", throwable);
            ARFRobotUtils.alarm("CMail", "-1", "clearOkhttpPool fail", CommonUtils.getStackTrace(throwable));
        }
    }
}
