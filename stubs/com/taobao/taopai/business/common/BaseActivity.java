// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.common.BaseActivity: the SDK screens' base activity and its parameters
package com.taobao.taopai.business.common;

import androidx.appcompat.app.AppCompatActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;

public class BaseActivity extends AppCompatActivity {
    private final TaopaiParams params = new TaopaiParams();

    /** The recording parameters of this screen. */
    public TaopaiParams getTaopaiParams() {
        return params;
    }
}
