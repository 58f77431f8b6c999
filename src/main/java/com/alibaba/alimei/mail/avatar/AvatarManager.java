package com.alibaba.alimei.mail.avatar;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The mail senders' avatars by address, from the contact photos the mail service keeps. The mail
 * service of this build keeps none, so no avatar is known and a load answers null.
 */
public class AvatarManager {

    /** Hears the avatar loaded for an address. */
    public interface AvatarListener {
        void onAvatarLoaded(String address, Bitmap avatar);
    }

    private static AvatarManager instance;

    private AvatarManager(Context context) {
    }

    public static synchronized AvatarManager a(Context context) {
        if (instance == null) {
            instance = new AvatarManager(context);
        }
        return instance;
    }

    /** The avatar known for the address, or null. */
    public Bitmap a(String address) {
        return null;
    }

    /** Loads the avatar of the address for the account and tells the listener. */
    public void a(String accountName, String address, AvatarListener listener) {
        if (listener != null) {
            listener.onAvatarLoaded(address, a(address));
        }
    }
}
