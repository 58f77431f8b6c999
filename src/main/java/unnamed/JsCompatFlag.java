package unnamed;

/** A plugin whose presence in the JS bridge's "js_compat" slot turns its old behaviour on. */
public interface JsCompatFlag {
}
