package unnamed;

import com.alibaba.android.mozisdk.conf.ConfPreset;

import java.util.List;

/** A class to be created from the conference creation page. */
public class CreateClassParam {
    public String conversationId;
    public ConfPreset preset;
    public String title;
    public List<Long> calleeUids;
    public String extInfo;
}
