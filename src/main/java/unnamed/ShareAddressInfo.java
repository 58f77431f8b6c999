package unnamed;

/** Whether a file's address may be sent and its permissions set, with what the address names. */
public class ShareAddressInfo {
    public String spaceId;
    public String dentryId;
    public int spaceType;
    public String name;
    public String extension;
    public String orgId;
    public String cid;
    public String mid;
    public Long modifiedTime;
    public Boolean encrypt;
    public boolean canSendAddress;
    public boolean canPermitSet;
}
