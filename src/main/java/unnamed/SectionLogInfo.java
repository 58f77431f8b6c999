package unnamed;

/** Where a result section stands among the page's sections, for its click logs. */
public class SectionLogInfo {
    /** Items the section shows. */
    public int count;
    /** Items shown by the sections above this one. */
    public int positionOffset;
    /** A log tag worked out from the place, dropped when the place changes. */
    public Object cachedTag;
    private int positionIndex;

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
        this.cachedTag = null;
    }
}
