package unnamed;

/** After a cold start, offers the anchor the live this device started and did not end. */
public class ColdStartRestorer {

    public void restore() {
        UnfinishedLiveInfo info = StartLiveUtils.getLocalUnfinishedLive();
        if (info == null || info.liveUuid == null) {
            return;
        }
        LiveLogger.log("ColdStartRestorer-restore: ", info.liveUuid);
        new UnfinishedLiveTask(info, null).run();
    }
}
