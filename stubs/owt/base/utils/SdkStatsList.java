// Stand-in for the RTC engine's batch of SDK statistics: a list of key/value stat entries.
package owt.base.utils;

import java.util.ArrayList;
import java.util.Map;

public class SdkStatsList extends ArrayList<Map<String, String>> {
}
