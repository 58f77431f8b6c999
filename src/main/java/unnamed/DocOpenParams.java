package unnamed;

/** A document to open in the docs module: its space ids and card url. */
public class DocOpenParams {
    public String bizType;
    public String spaceId;
    public String fileId;
    public String url;
}
