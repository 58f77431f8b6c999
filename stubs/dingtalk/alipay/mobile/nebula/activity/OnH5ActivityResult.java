// Stands in for the H5 (web/mini-app) container engine: told an activity result.
package dingtalk.alipay.mobile.nebula.activity;

import android.content.Intent;

public interface OnH5ActivityResult {
    void onGetResult(int requestCode, int resultCode, Intent intent);
}
