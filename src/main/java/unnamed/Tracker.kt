package unnamed

public open class Tracker {

    /**
     * Does nothing by default; subclasses receive every param as a string.
     */
    public open fun track(vararg params: String) = Unit
}
