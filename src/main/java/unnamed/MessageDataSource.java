package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.List;

/** Where the chat list reads its pages of messages from. */
public interface MessageDataSource {

    void query(QueryContext context, Callback<List<Message>> callback);
}
