package unnamed;

/** The live the anchor started on this device and did not end, kept to offer it again. */
public class UnfinishedLiveInfo {
    public String liveUuid;
    public Integer unifyLiveType;

    public UnfinishedLiveInfo() {
    }

    public UnfinishedLiveInfo(String liveUuid, Integer unifyLiveType) {
        this.liveUuid = liveUuid;
        this.unifyLiveType = unifyLiveType;
    }
}
