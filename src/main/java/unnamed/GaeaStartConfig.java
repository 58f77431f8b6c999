package unnamed;

/**
 * What the config service is started with: the signed-in user's openId.
 */
public final class GaeaStartConfig {
    private String openId;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
