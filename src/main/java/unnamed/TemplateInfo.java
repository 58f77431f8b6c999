package unnamed;

/** The template a mini widget needs: its app, name, version and where it comes from. */
public final class TemplateInfo {
    public String miniAppId;
    public String widgetName;
    public String version;
    public boolean templateExisted;
    public boolean apkRelease;
}
