package unnamed;

import android.app.Activity;

import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;

/** Identification by scanning a QR code of a signed-in device. */
public final class QrCodeIdentifyTask extends IdentifyBaseTask {

    public QrCodeIdentifyTask(Activity activity, String scene) {
        super(activity, scene);
    }

    @Override
    public String getIdentifyType() {
        return "qrcode";
    }

    @Override
    public String getVerifyChannel() {
        return "qrcode";
    }
}
