/*
 * Builds a short org page summary from its IDL model and returns null for null input. Missing
 * boxed fields fall back to org id 0, completeness -1 and closed true, so an absent flag reads as
 * closed.
 */
package unnamed;

import com.alibaba.android.user.idl.models.ChannelOrgPageShortModel;

public final class OrgPageShortObject {
    public int completeness;
    public boolean closed;
    public long orgId;

    public static OrgPageShortObject fromIdlModel(ChannelOrgPageShortModel channelOrgPageShortModel) {
        if (channelOrgPageShortModel == null) {
            return null;
        }
        OrgPageShortObject orgPageShortObject = new OrgPageShortObject();
        orgPageShortObject.orgId = NumberParser.unbox(channelOrgPageShortModel.orgId, 0L);
        orgPageShortObject.completeness = NumberParser.unbox(channelOrgPageShortModel.completeness, -1);
        orgPageShortObject.closed = NumberParser.unbox(channelOrgPageShortModel.isClosed, true);
        return orgPageShortObject;
    }
}
