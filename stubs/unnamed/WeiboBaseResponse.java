// Stand-in for the Weibo SDK's share response: the result code and message that Weibo sends back.
package unnamed;

public class WeiboBaseResponse {
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public static final int ERR_FAIL = 2;

    public int errCode;
    public String errMsg;
    public String transaction;
}
