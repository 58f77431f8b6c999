package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.alibaba.alimei.mail.avatar.AvatarManager;

import kotlin.jvm.internal.Ref;

/** The generated text avatars, by size and address, and the listener that takes a loaded avatar. */
public final class AvatarPlaceholderHelper {

    /** Text avatars by their size (dp) and address. */
    public static final class AvatarCache {
        private final LruCache<String, Bitmap> bitmaps = new LruCache<>(64);

        public Bitmap get(int size, String address) {
            return address == null ? null : bitmaps.get(size + "|" + address);
        }

        public void put(int size, String address, Bitmap bitmap) {
            if (address != null && bitmap != null) {
                bitmaps.put(size + "|" + address, bitmap);
            }
        }
    }

    public static final AvatarCache avatarCache = new AvatarCache();

    private AvatarPlaceholderHelper() {
    }

    /** Puts the avatar loaded for the address into the row's holder. */
    public static final class AvatarLoadListener implements AvatarManager.AvatarListener {
        final String accountName;
        final String address;
        final Ref.ObjectRef<Bitmap> holder;
        final String displayName;

        public AvatarLoadListener(String accountName, String address, Ref.ObjectRef<Bitmap> holder, String displayName) {
            this.accountName = accountName;
            this.address = address;
            this.holder = holder;
            this.displayName = displayName;
        }

        @Override
        public void onAvatarLoaded(String address, Bitmap avatar) {
            if (avatar != null && this.address != null && this.address.equals(address)) {
                holder.element = avatar;
            }
        }
    }
}
