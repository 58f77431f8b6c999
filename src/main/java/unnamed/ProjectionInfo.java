package unnamed;

import com.youku.multiscreen.Client;

/** What is being cast: the live (uuid) and the device it plays on. */
public class ProjectionInfo {
    public String uuid;
    public Client device;

    public ProjectionInfo(String uuid, Client device) {
        this.uuid = uuid;
        this.device = device;
    }
}
