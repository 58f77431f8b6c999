package unnamed;

/** An app link that opens a web app (or a page): its home url, app, type and org. */
public class AppLinkOpenInfo extends AppLinkInfo {
    public String homeUrl;
    public String appId;
    public int appType;
    public String corpId;

    public AppLinkOpenInfo(String url) {
        super(url);
    }

    public AppLinkOpenInfo(AppLinkInfo info) {
        super(info);
    }
}
