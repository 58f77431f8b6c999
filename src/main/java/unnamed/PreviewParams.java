package unnamed;

import android.os.Bundle;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;

import java.util.List;
import java.util.Map;

/** A chat file to preview in the space module; actions null allows every action. */
public class PreviewParams {
    public SpaceDo spaceDo;
    public long orgId;
    public long messageId;
    public String conversationId;
    public Bundle extras;
    public Map<String, String> sourceParams;
    public List<String> actions;
}
