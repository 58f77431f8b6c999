// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.FragmentModule: the fragment module: the fragment's context
package com.taobao.taopai.business;

import android.content.Context;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;

public class FragmentModule {
    public Context toContext(SocialRecordVideoFragment fragment) {
        return fragment.getContext();
    }
}
