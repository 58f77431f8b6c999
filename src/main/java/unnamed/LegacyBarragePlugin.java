package unnamed;

/** The barrage of a live's group: comments go to and come from the group's IM messages. */
public class LegacyBarragePlugin extends BarrageManager {
}
