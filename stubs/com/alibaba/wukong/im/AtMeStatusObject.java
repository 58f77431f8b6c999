// Stand-in for the IM engine's "at me" status of one message.
package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.im.models.AtMeStatusModel;

import java.util.ArrayList;
import java.util.List;

public class AtMeStatusObject {
    public long messageId;
    public int status;

    public static AtMeStatusObject fromIdl(AtMeStatusModel model) {
        if (model == null) {
            return null;
        }
        AtMeStatusObject o = new AtMeStatusObject();
        o.messageId = model.messageId == null ? 0 : model.messageId;
        o.status = model.status == null ? 0 : model.status;
        return o;
    }

    public static List<AtMeStatusObject> fromIdlList(List<AtMeStatusModel> models) {
        List<AtMeStatusObject> list = new ArrayList<>();
        if (models != null) {
            for (AtMeStatusModel m : models) {
                AtMeStatusObject o = fromIdl(m);
                if (o != null) {
                    list.add(o);
                }
            }
        }
        return list;
    }
}
