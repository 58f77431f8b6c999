// Stand-in for the encrypted-media downloader: the key service that decrypts voice messages is not here,
// so every download ends in an exception.
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.im.Message;

public final class EncryptedAudioDownloader {
    private static final EncryptedAudioDownloader INSTANCE = new EncryptedAudioDownloader();

    public static EncryptedAudioDownloader getInstance() {
        return INSTANCE;
    }

    public void download(boolean decrypt, Message message, ApiEventListener listener) {
        if (listener != null) {
            listener.onException("-1", "no decryption key");
        }
    }
}
