package unnamed;

/** One part of a popup that is loaded apart from it (its avatar or detail); null until loaded. */
public class AsyncResult {
    public Object result;
}
