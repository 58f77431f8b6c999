// Stand-in for the IM engine's message text translator interface.
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

public interface TextTranslate {

    void translate(Message message, Callback<Void> callback);
}
