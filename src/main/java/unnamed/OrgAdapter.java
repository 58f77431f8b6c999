/*
 * Binds org nodes to item_org_node rows. Every tap goes to onRowClicked, which sends departments
 * to OrgNavigator and members to their profile when not picking. While picking, it toggles the
 * member in chooser and redraws. The selection lives in chooser, not in data, so each bind reads
 * it again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an organisation's member list: departments open their own list; in the default scene
 * (2) a member opens their profile, in the picking scenes a tap chooses or unchooses them (at most
 * countLimit, else countLimitTip is shown).
 */
public final class OrgAdapter extends BaseAdapter {

    private final Context context;
    private final int sceneMode;
    private final long orgId;
    private List<OrgNodeItemObject> data = new ArrayList<>();
    public String source;
    public OrgNodeItemObject node;
    public int countLimit;
    public String countLimitTip;
    public boolean needChangeDept;
    public int chooseAction;
    public OrgListPresenter presenter;
    public final ChosenHelper chooser;

    public OrgAdapter(Context context, int sceneMode, long orgId) {
        this.context = context;
        this.sceneMode = sceneMode;
        this.orgId = orgId;
        this.chooser = new ChosenHelper(context);
    }

    public void setData(List<OrgNodeItemObject> data) {
        // A null list becomes empty so getCount never fails. The caller still has to notify the
        // adapter.
        this.data = data == null ? new ArrayList<OrgNodeItemObject>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public OrgNodeItemObject getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setData reorders the list.
        return position;
    }

    private boolean isPicking() {
        // Any scene other than 2 counts as picking, for example 0 or 3.
        return sceneMode != 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every view in it, and the click listener, is set
        // again below.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_org_node, parent, false);
        final OrgNodeItemObject item = getItem(position);
        TextView name = (TextView) row.findViewById(R.id.tv_node_name);
        CheckBox check = (CheckBox) row.findViewById(R.id.cb_node_check);
        boolean isDept = item.nodeType == OrgNodeItemObject.NodeType.DEPT;
        if (isDept) {
            name.setText(item.deptObject == null ? null : item.deptObject.deptName);
        } else if (item.nodeType == OrgNodeItemObject.NodeType.LABEL) {
            name.setText(item.labelObject == null ? null : item.labelObject.name);
        } else {
            // Any node that is neither DEPT nor LABEL is named as an employee.
            name.setText(item.employeeObject == null ? null : item.employeeObject.orgUserName);
        }
        // Departments never get an identity, so they never show a checkbox and can't be chosen.
        final UserIdentityObject identity = isDept ? null : UserIdentityObject.getUserIdentityObject(item);
        check.setVisibility(isPicking() && identity != null ? View.VISIBLE : View.GONE);
        // The tick is set even when the checkbox is hidden, so a recycled row never keeps an old
        // tick.
        check.setChecked(chooser.isChosen(identity));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClicked(item, identity);
            }
        });
        return row;
    }

    void onRowClicked(OrgNodeItemObject item, UserIdentityObject identity) {
        // Without an activity behind context, department and profile taps do nothing.
        Activity activity = ActivityUtils.getActivity(context);
        if (item.nodeType == OrgNodeItemObject.NodeType.DEPT) {
            if (activity != null) {
                OrgNavigator.toDept(activity, orgId, item, sceneMode);
            }
            return;
        }
        // A non-department node with no identity ignores the tap.
        if (identity == null) {
            return;
        }
        if (!isPicking()) {
            if (activity != null) {
                ContactInterface.getInstance().a(activity, identity.uid, false);
            }
            return;
        }
        // Unchoosing is always allowed. Choosing is refused when countLimit is above 0 and the
        // chosen count has reached it. For example, with a limit of 5 and 5 chosen, a sixth tap
        // shows the tip, if there is one, and changes nothing. A limit of 0 or less means no
        // limit.
        if (chooser.isChosen(identity)) {
            chooser.removeChooseObject(identity);
        } else if (countLimit > 0 && chooser.selection.getChooseResult().size() >= countLimit) {
            if (countLimitTip != null) {
                Toast.makeText(context, countLimitTip, Toast.LENGTH_SHORT).show();
            }
            return;
        } else {
            chooser.addChooseObject(identity);
        }
        // All rows redraw so their checkboxes match the new selection. A refused tap returns
        // before this line.
        notifyDataSetChanged();
    }
}
