package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;

/** "Send" of the pasted-picture dialog: the picture goes out through the chat's sender. */
public final class SendImageListener implements DialogInterface.OnClickListener {

    private final ChatMessageSender sender;
    private final String imagePath;

    public SendImageListener(ChatMessageSender sender, String imagePath) {
        this.sender = sender;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sender.sendImage(imagePath);
    }
}
