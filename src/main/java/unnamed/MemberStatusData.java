package unnamed;

import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfUserModel;
import com.google.gson.Gson;

import java.util.List;

/**
 * A member status push in the form other modules read it: the push's type, time, sequence number,
 * meeting id and members, built into one JSON object.
 */
public class MemberStatusData {

    private static final Gson GSON = new Gson();

    public String type;
    public Long pushTime;
    public Long statusSeqNum;
    public String conferenceId;
    public List<MoziConfUserModel> userList;

    /** The JSON object of the fields that are set (unset ones are left out). */
    public String build() {
        return GSON.toJson(this);
    }
}
