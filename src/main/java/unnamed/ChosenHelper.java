package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The people chosen on a picker screen. Every helper made with the same screen shares its
 * selection, so the list, its headers and the screen see one choice.
 */
public final class ChosenHelper {

    /** The chosen people of one screen, in the order chosen. */
    public static final class Selection {
        private final List<UserIdentityObject> chosen = new ArrayList<>();

        public List<UserIdentityObject> getChooseResult() {
            return chosen;
        }
    }

    private static final Map<Context, Selection> SELECTIONS = new WeakHashMap<>();

    public final Selection selection;

    public ChosenHelper(Context context) {
        synchronized (SELECTIONS) {
            Selection kept = SELECTIONS.get(context);
            if (kept == null) {
                kept = new Selection();
                SELECTIONS.put(context, kept);
            }
            selection = kept;
        }
    }

    public boolean isChosen(UserIdentityObject identity) {
        return identity != null && selection.chosen.contains(identity);
    }

    public void addChooseObject(UserIdentityObject identity) {
        if (identity != null && !selection.chosen.contains(identity)) {
            selection.chosen.add(identity);
        }
    }

    public void addChooseObject(List<UserIdentityObject> identities) {
        if (identities != null) {
            for (UserIdentityObject identity : identities) {
                addChooseObject(identity);
            }
        }
    }

    public void removeChooseObject(UserIdentityObject identity) {
        selection.chosen.remove(identity);
    }

    /** Chooses (or unchooses) every person of the rows; departments and labels are left as they are. */
    public void selectAll(List<OrgNodeItemObject> nodes, boolean checked, int sceneMode) {
        if (nodes == null) {
            return;
        }
        for (OrgNodeItemObject node : nodes) {
            if (node == null || node.nodeType != OrgNodeItemObject.NodeType.EMPLOYEE) {
                continue;
            }
            UserIdentityObject identity = UserIdentityObject.getUserIdentityObject(node);
            if (checked) {
                addChooseObject(identity);
            } else {
                removeChooseObject(identity);
            }
        }
    }
}
