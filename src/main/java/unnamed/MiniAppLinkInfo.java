package unnamed;

/** An app link that opens a mini app: the client url it maps to, the app and its type. */
public class MiniAppLinkInfo extends AppLinkInfo {
    public String url;
    public String type;
    public String miniAppId;

    public MiniAppLinkInfo(AppLinkInfo info) {
        super(info);
    }
}
