package unnamed;

import android.app.Activity;

/** The identify view of an Alipay login: a cancelled authorisation ("10001") shows no error. */
public final class AlipayIdentifyView extends BaseIdentifyView {

    public AlipayIdentifyView(Activity activity) {
        super(activity);
    }

    @Override
    public void showError(String errCode, String errInfo) {
        if (!"10001".equals(errCode)) {
            super.showError(errCode, errInfo);
        }
    }
}
