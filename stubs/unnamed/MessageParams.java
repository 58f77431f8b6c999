// Stand-in for the diagnostic message channel's message: module, code, tag and text.
package unnamed;

public final class MessageParams {
    public String module;
    public int code;
    public String tag;
    public String message;
}
