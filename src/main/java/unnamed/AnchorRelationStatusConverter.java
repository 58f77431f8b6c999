/*
 * Turns the nullable model into plain fields, with null read as 0 or false, so readers need no
 * null checks. A null model gives null.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.open.AnchorRelationStatusModel;

/** Whether the viewer follows the anchor of a live, and whether following is offered there. */
public class AnchorRelationStatusConverter {
    /** 1 following. */
    public int status;
    public boolean enable;

    public boolean isFollowing() {
        return status == 1;
    }

    public static AnchorRelationStatusConverter convert(AnchorRelationStatusModel model) {
        if (model == null) {
            return null;
        }
        AnchorRelationStatusConverter converter = new AnchorRelationStatusConverter();
        // A null status becomes 0, which isFollowing reads as not following.
        converter.status = model.status == null ? 0 : model.status;
        // Boolean.TRUE.equals maps both null and false to false.
        converter.enable = Boolean.TRUE.equals(model.enable);
        return converter;
    }

    @Override
    public String toString() {
        return "AnchorRelationStatus{status=" + status + ", enable=" + enable + "}";
    }
}
