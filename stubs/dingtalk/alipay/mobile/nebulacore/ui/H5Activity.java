// Stands in for the H5 (web/mini-app) container engine: the activity that hosts its pages.
package dingtalk.alipay.mobile.nebulacore.ui;

import android.app.Activity;

public class H5Activity extends Activity {
}
