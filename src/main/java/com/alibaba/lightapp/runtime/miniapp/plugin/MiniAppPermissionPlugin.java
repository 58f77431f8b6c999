/*
 * Handles showAuthGuide by mapping the authType param to a set of Android permissions and
 * requesting them on the event's activity. Empty or unsupported types get error 2 before any
 * request is made. The callback then reports the outcome. A grant returns the granted type with
 * shown set to true, while denial and never-ask both return an empty object.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.Manifest;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;

import unnamed.BasePlugin3;
import unnamed.JsApiRegistry;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;

/**
 * 权限引导
 */
public class MiniAppPermissionPlugin extends BasePlugin3 {
    @Override
    public void onPrepare(JsApiRegistry registry) {
        super.onPrepare(registry);
        registry.addAction("showAuthGuide");
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        // Events without params or an activity go to the parent. Every other event returns true,
        // even if its action is not showAuthGuide.
        if (event == null || event.e == null || event.a() == null) {
            return super.handleEvent(event, bridgeContext);
        }

        if ("showAuthGuide".equals(event.a)) {
            final String authType = event.e.getString("authType");
            RuntimeTrace.trace(MiniAppPermissionPlugin.class.getSimpleName(), "handleEvent " + authType);
            if (TextUtils.isEmpty(authType)) {
                if (bridgeContext != null) {
                    bridgeContext.sendError(2, "authType is empty.");
                }
                return true;
            }
            // Matching is exact and case-sensitive: "camera" maps to UNKNOWN and is rejected,
            // while "CAMERA" maps to the camera permission.
            final AuthType authTypeEnum = AuthType.fromValue(authType);
            if (authTypeEnum == AuthType.UNKNOWN) {
                if (bridgeContext != null) {
                    bridgeContext.sendError(2, "authType is not support.");
                }
                return true;
            }

            // 1000 is the request code given to the requester; the permission array passed is the
            // enum's own field.
            PermissionRequester.requestPermissions(event.a(), 1000, authTypeEnum.getPermissions(), new PermissionCallback() {
                @Override
                public void grant() {
                    final JSONObject jo = new JSONObject();
                    // A grant can be told apart from a refusal only by this key and shown, because
                    // both refusal paths return an empty object.
                    jo.put("grantedauthType", authType);
                    jo.put("shown", true);
                    if (bridgeContext != null) {
                        bridgeContext.sendBridgeResult(jo);
                    }
                    RuntimeTrace.trace(MiniAppPermissionPlugin.class.getSimpleName(), "handleEvent grant " + authType);
                }

                @Override
                public void onDenied() {
                    super.onDenied();
                    if (bridgeContext != null) {
                        bridgeContext.sendBridgeResult(new JSONObject());
                    }
                    RuntimeTrace.trace(MiniAppPermissionPlugin.class.getSimpleName(), "handleEvent onDenied " + authType);
                }

                @Override
                public void onNeverAsk() {
                    super.onNeverAsk();
                    if (bridgeContext != null) {
                        bridgeContext.sendBridgeResult(new JSONObject());
                    }
                    RuntimeTrace.trace(MiniAppPermissionPlugin.class.getSimpleName(), "handleEvent onNeverAsk " + authType);
                }
            });
        }
        return true;
    }

    /**
     * 業務類型
     */
    enum AuthType {
        /**
         * Fallback for unmatched strings. Its empty permission list is never requested, because
         * handleEvent rejects UNKNOWN first.
         */
        UNKNOWN("unknown", new String[0]), // 未知

        CAMERA("CAMERA", new String[] {Manifest.permission.CAMERA}), // 相機
        /**
         * PHOTO and STORAGE request the same two storage permissions.
         */
        PHOTO("PHOTO", new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}), // 图片
        LBS("LBS", new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}), //lbs
        BLUETOOTH("BLUETOOTH", new String[] {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN}), // bluetooth
        MICROPHONE("MICROPHONE", new String[] {Manifest.permission.RECORD_AUDIO}), // microphone
        ADDRESSBOOK("ADDRESSBOOK", new String[] {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}), // 联系人
        NOTIFICATION("NOTIFICATION", new String[] {"android.permission.ACCESS_NOTIFICATION_POLICY"}), // 通知栏
        SHORTCUT("SHORTCUT", new String[] {"com.android.launcher.permission.INSTALL_SHORTCUT", "com.android.launcher.permission.UNINSTALL_SHORTCUT"}), // SHORTCUT
        STORAGE("STORAGE", new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}), // 存储
        ;

        String mType;
        String[] mPermissions;

        AuthType(String type, String[] permissions) {
            mType = type;
            mPermissions = permissions;
        }

        public final String getType() {
            return mType;
        }

        public final String[] getPermissions() {
            return mPermissions;
        }

        /**
         * Linear scan over values(): the first constant whose type string equals the input wins.
         * Null, or any unmatched string including lowercase forms, gives UNKNOWN.
         */
        public static AuthType fromValue(String type) {
            for(AuthType anum : values()) {
                if(TextUtils.equals(type, anum.getType())) return anum;
            }
            return UNKNOWN;
        }
    }
}
