package unnamed;

import java.util.ArrayList;

/** An app link to a page inside a mini app: the app, its home url and its url lists. */
public class AppLinkPageInfo extends AppLinkInfo {
    public String appId;
    public String homeUrl;
    public ArrayList<String> interceptUrlList;
    public ArrayList<String> mainFrameList;

    public AppLinkPageInfo(AppLinkInfo info) {
        super(info);
    }
}
