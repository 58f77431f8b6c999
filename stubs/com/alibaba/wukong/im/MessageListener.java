// Stand-in for the IM engine's listener of messages added to, changed in or removed from the engine.
package com.alibaba.wukong.im;

import java.util.List;

public interface MessageListener {

    enum DataType {
        NORMAL, SYNC, SYNC_XPN, RECONNECT, RECONNECT_XPN
    }

    void onAdded(List<Message> messages, DataType dataType);

    void onChanged(List<Message> messages);

    void onRemoved(List<Message> messages);
}
