package unnamed;

import com.alibaba.android.teleconf.mozi.v3.video.vbackground.model.TeleVBCardType;

/** A built-in picture, fetched from url into the backgrounds folder before it can be used. */
public class PictureVBCard extends VirtualBgCard {
    public final String url;
    public final String localPath;
    public boolean downloaded;
    public boolean downloading;

    public PictureVBCard(String name, String url, String localPath) {
        super(TeleVBCardType.INNER_PIC, name);
        this.url = url;
        this.localPath = localPath;
        this.downloaded = new java.io.File(localPath).exists();
    }

    @Override
    public String getImagePath() {
        return localPath;
    }
}
