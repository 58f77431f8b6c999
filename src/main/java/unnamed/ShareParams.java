package unnamed;

import android.graphics.Bitmap;

import com.alibaba.dingtalk.sharebase.model.ShareTitleInfoModel;

/** What a native image share carries: the image (a bitmap or a local file), its title block and the offered actions. */
public class ShareParams {
    public boolean isImageShare;
    public Bitmap bitmap;
    public boolean isLocal;
    public String imagePath;
    public ShareTitleInfoModel titleInfo;
    public boolean allowSave;
    public boolean allowShare;
    public boolean saveEnabled;
    public boolean showTitle;
}
