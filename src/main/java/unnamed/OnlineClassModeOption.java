/*
 * Mode option for online classes. It swaps in the "education" UI template. On create it ends any
 * current conference session and builds class parameters from the create request. It then hands
 * them to the classroom interface and finishes the activity.
 */
package unnamed;

import com.alibaba.android.dingtalk.classroom.base.ClassroomInterface;
import com.alibaba.android.teleconf.mozi.biz.create.CreateConfContext;
import com.alibaba.android.teleconf.mozi.template.UiTemplate;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class OnlineClassModeOption extends ConfModeOption {

    @Override
    public UiTemplate decorateTemplate(UiTemplate template) {
        return UiTemplateManager.getInstance().getTemplate(
                "education");
    }

    @Override
    public void createConf(CreateConfContext context) {
        if (context.getConfSession() != null) {
            // Any conference session already held by the context is terminated before the class is
            // created.
            context.getConfSession().terminate();
        }

        SpmTracker.getInstance().ctrlClicked("online_class_create");

        final CreateClassParam createParam = new CreateClassParam();
        if (context.getCreateConfRequest() != null) {
            createParam.conversationId = context.getCreateConfRequest().getConversationId();
            createParam.preset = context.getCreateConfRequest().getPreset();
            // The title is set only from non-empty user input; otherwise CreateClassParam keeps
            // its own value.
            if (!StringUtils.isEmpty(context.getInputTitle())) {
                createParam.title = context.getInputTitle();
            }

            if (context.getCreateConfRequest().getCalleeList() != null) {
                List<Long> calleeList = new LinkedList<>();
                for (String calleeId : context.getCreateConfRequest().getCalleeList()) {
                    // Ids that fail to parse become 0 and are dropped, as are literal zeros. For
                    // example, ["12","x","0"] gives [12].
                    long calleeIdLong = NumberParser.parseLong(calleeId, 0L);
                    if (calleeIdLong != 0L) {
                        calleeList.add(calleeIdLong);
                    }
                }
                createParam.calleeUids = calleeList;
            }

            Map<String, String> extInfoParams = JsonUtils3.parseJsonToMap(context.getCreateConfRequest().getExtInfo());
            // Sets classSource to "2" in the request's extra info, overwriting any existing value,
            // and serializes the map back to JSON.
            extInfoParams.put("classSource", "2");
            createParam.extInfo = JsonUtils3.toJsonString(extInfoParams);
        }

        // createClass is called even when there is no create request, and then the parameter has
        // only its defaults.
        ClassroomInterface.getInstance().createClass(context.getActivity(), createParam);
        if (context.getActivity() != null) {
            context.getActivity().finish();
        }
    }
}
