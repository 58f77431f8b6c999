/*
 * Adds a contact to the device's address book from the addPhoneContact params. The params are
 * parsed into a PhoneContact and must hold a name and at least one phone before the write-contacts
 * permission is requested. Once it is granted, a contact without an avatar is added at once.
 * Otherwise the avatar URL is fetched first and its bytes are attached before adding. Denial
 * returns an empty object instead of an error.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;

import com.alibaba.dingtalk.telebase.TelPhoneContactInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;

import java.io.Serializable;
import java.util.List;

import unnamed.BasePlugin3;
import unnamed.JsApiRegistry;
import unnamed.JsonUtils;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;

public class MiniAppPhonePlugin extends BasePlugin3 {
    /**
     * Only write access is requested, since the contact is added and not read.
     */
    private static final String[] contactPermissions = {"android.permission.WRITE_CONTACTS"};

    @Override
    public void onPrepare(JsApiRegistry registry) {
        super.onPrepare(registry);
        registry.addAction("addPhoneContact");
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        if (event == null || event.a() == null || event.e == null || context == null) {
            return super.handleEvent(event, context);
        }

        if ("addPhoneContact".equals(event.a)) {
            // The params are serialized and parsed again as a PhoneContact; a null result or an
            // invalid contact is rejected below.
            final PhoneContact phoneContact = JsonUtils.parseObject(event.e.toJSONString(), PhoneContact.class);
            RuntimeTrace.trace(MiniAppPhonePlugin.class.getSimpleName(), "handleEvent phoneContact=" + phoneContact);
            if (phoneContact == null || !phoneContact.isValid()) {
                // The error message carries the full raw params for the caller to inspect.
                context.sendError(2, "param is invalid. " + event.e.toJSONString());
                return true;
            }

            PermissionRequester.requestPermissions(event.a(), 0, contactPermissions, new PermissionCallback() {
                @Override
                public void grant() {
                    RuntimeTrace.trace(MiniAppPhonePlugin.class.getSimpleName(), "handleEvent grant.");

                    // A null or empty avatar skips the download entirely.
                    if (TextUtils.isEmpty(phoneContact.getAvatar())) {
                        addContact(phoneContact, context);
                    } else {
                        // download the avatar first, then add the contact
                        Request request = (Request) Doraemon.getArtifact("REQUEST");
                        // The avatar URL is used both as the request URL and as the cache key; the
                        // request runs at low priority.
                        request.setCacheKey(phoneContact.getAvatar()).setRequestUrl(phoneContact.getAvatar())
                                .setPriority(Priority.LOW).setResponseReceiver(new ResponseReceiver() {
                            public void onResponse(Response response) {
                                // Only this callback adds the contact, so the add happens after
                                // the download completes, not before grant returns. Whatever bytes
                                // the response yields are attached as they are.
                                byte[] avatarBytes = response.asBytes();
                                phoneContact.setAvatarBytes(avatarBytes);
                                addContact(phoneContact, context);
                            }
                        });
                        request.start();
                    }

                }

                @Override
                public void onDenied() {
                    super.onDenied();
                    // Denied and never-ask both end with an empty result rather than sendError, so
                    // the page cannot tell them apart.
                    context.sendBridgeResult(new JSONObject());
                }

                @Override
                public void onNeverAsk() {
                    super.onNeverAsk();
                    context.sendBridgeResult(new JSONObject());
                }
            });
        }

        return true;
    }

    /**
     * Reached either directly from grant or from the avatar response. Name, avatar bytes, phones,
     * email and remark go to the telephony contact interface, and success is sent afterwards.
     */
    static void addContact(PhoneContact phoneContact, H5BridgeContext context) {
        RuntimeTrace.trace(MiniAppPhonePlugin.class.getSimpleName(),
                "handleAddPhoneContact AddPhoneContact." + phoneContact);
        TelPhoneContactInterface.getInstance().addPhoneContact(phoneContact.getName(), phoneContact.getAvatarBytes(),
                phoneContact.getPhones(), phoneContact.getEmail(), phoneContact.getRemark());
        if (context != null) {
            context.sendSuccess();
        }
    }

    /**
     * Bean filled from the bridge params; avatar holds the URL from the page and avatarBytes the
     * downloaded image.
     */
    public class PhoneContact implements Serializable {
        private static final long serialVersionUID = 4816071902847271002L;
        private String name;
        private List<String> phones;
        private String avatar;
        private String email;
        private String remark;
        private byte[] avatarBytes;

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getPhones() {
            return this.phones;
        }

        public void setPhones(List<String> phones) {
            this.phones = phones;
        }

        /**
         * Valid only with a non-empty name and a non-null, non-empty phone list; email, remark and
         * avatar are optional. Example: {name:"A", phones:[]} is rejected.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(this.name) && this.phones != null && !this.phones.isEmpty();
        }

        public String getAvatar() {
            return this.avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public byte[] getAvatarBytes() {
            return this.avatarBytes;
        }

        public void setAvatarBytes(byte[] avatarBytes) {
            this.avatarBytes = avatarBytes;
        }

        public String getEmail() {
            return this.email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getRemark() {
            return this.remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * The remark field is printed under the label company.
         */
        public String toString() {
            return "PhoneContact{name='" + name + '\'' + ", phones=" + phones + ", avatar='" + avatar + '\'' + ", " +
                    "email='" + email + '\'' + ", company='" + remark + '\'' + '}';
        }

    }

}
