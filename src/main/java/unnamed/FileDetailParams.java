package unnamed;

import java.util.Map;

/** A cloud file to open by its ids. */
public class FileDetailParams {
    public String spaceId;
    public String fileId;
    public Map<String, String> sourceParams;
}
