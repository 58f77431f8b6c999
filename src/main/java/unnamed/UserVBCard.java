package unnamed;

import com.alibaba.android.teleconf.mozi.v3.video.vbackground.model.TeleVBCardType;

/** A picture the user added from the album, saved in the backgrounds folder. */
public class UserVBCard extends VirtualBgCard {
    public final String localPath;

    public UserVBCard(String localPath) {
        super(TeleVBCardType.USER_CUSTOM_PIC, new java.io.File(localPath).getName());
        this.localPath = localPath;
    }

    @Override
    public String getImagePath() {
        return localPath;
    }
}
