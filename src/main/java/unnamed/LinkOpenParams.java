package unnamed;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;

import java.util.Map;

/** A linked cloud file or folder to open. */
public class LinkOpenParams {
    public SpaceLinkDo linkDo;
    public Map<String, String> sourceParams;
}
