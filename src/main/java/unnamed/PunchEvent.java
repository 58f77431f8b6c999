package unnamed;

import java.util.Map;

/**
 * A clock-in event of a business scene: the scene's object, the company, and its check results by
 * kind (1 Bluetooth, 2 Wi-Fi, 3 location).
 */
public class PunchEvent {
    public String outerId;
    public String bizCode;
    public String subKey;
    public String corpId;
    public String bizContext;
    public Map<Integer, CheckResult> checkResults;
}
