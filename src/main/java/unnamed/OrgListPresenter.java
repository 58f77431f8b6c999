/*
 * Pages a member list for one organisation. Each load asks OrgEngine for rows, and the answers
 * come back on the main thread. showPage filters those rows, keeps all of them in lastRows and
 * appends at most PAGE_SIZE of them to modelList. Load-more calls never go back to the server:
 * they post nextPage, which shows the next slice of lastRows. Every new load raises loadSeq, so an
 * answer or posted page from an older load is dropped, and release drops all of them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.dingtalk.userbase.model.FilterObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.OrgPermissionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.contact.organization.base.IPresenterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the rows of an organisation's member list a page at a time: a department (or the root),
 * a department list, or a search. A later load replaces an earlier one; loadAll fetches the next
 * page of the last one. deptOnly keeps only departments.
 */
public final class OrgListPresenter {

    /**
     * Rows added per page: with 45 kept rows, modelList grows to 20, then 40, then 45.
     */
    static final int PAGE_SIZE = 20;

    public boolean deptOnly;
    public OrgHeaderHelper headerHelper;
    public OrgPermissionObject permission;
    public OrgNodeItemObject currentNode;
    /** The follow-up pages one select-all may fetch. */
    public int maxLoadTimes = 3;

    private final long orgId;
    private final List<OrgNodeItemObject> modelList = new ArrayList<>();
    private List<OrgNodeItemObject> lastRows = new ArrayList<>();
    private IPresenterListener presenterListener;
    /**
     * Number of the newest load. listener() and label loads raise it, and each callback compares
     * it with the number it captured.
     */
    private int loadSeq;
    private boolean released;

    public OrgListPresenter(Activity activity, OrgNodeItemObject node, long orgId) {
        this.currentNode = node;
        this.orgId = orgId;
        OrgEmployeeExtensionObject me = UserNavigator.findOrgEmployee(UserEngine.getInstance().getUserProfile(), orgId);
        permission = new OrgPermissionObject();
        // The user can manage when the employee record is an admin or has org level 1; with no
        // record, the user cannot.
        permission.canManager = me != null && (me.mIsAdmin || me.orgLevel == 1);
    }

    public void setPresenterListener(IPresenterListener listener) {
        this.presenterListener = listener;
    }

    public List<OrgNodeItemObject> getModelList() {
        return modelList;
    }

    /** The node whose union banner the list shows: the department shown. */
    public OrgNodeItemObject getUnionInfo() {
        return currentNode;
    }

    public void loadByNode(Context context, OrgNodeItemObject node, long orgId, boolean isLoadMore, FilterObject filter) {
        if (node != null) {
            // A null node keeps the department that was shown before.
            currentNode = node;
        }
        loadDept(orgId, NodeIdUtils.getDepartmentId(node), isLoadMore);
    }

    public void loadByDeptId(Context context, long deptId, long orgId, boolean isLoadMore, FilterObject filter) {
        loadDept(orgId, deptId, isLoadMore);
    }

    /** Label rows: the organisation server keeps no labels, so a label has no members. */
    public void loadByLabelId(Context context, long labelId, long orgId, boolean isLoadMore, FilterObject filter) {
        if (!isLoadMore) {
            loadSeq++;
            // A label load shows an empty list: lastRows is emptied, so nextPage appends nothing
            // and reports no more rows.
            lastRows = new ArrayList<>();
            modelList.clear();
        }
        nextPage();
    }

    /** The departments under the given parents (-1 or 0: the root). */
    public void loadDeptList(Context context, long orgId, List<Long> parentIds) {
        // deptOnly is not cleared anywhere in this class, so later loads of this presenter also
        // keep only departments.
        deptOnly = true;
        if (parentIds == null || parentIds.isEmpty()) {
            loadDept(orgId, 0L, false);
            return;
        }
        // Made once before the requests, so all parents share one load number, and a later load
        // voids all of their answers together.
        final ApiEventListener<List<OrgNodeItemObject>> done = listener(false);
        final List<OrgNodeItemObject> rows = new ArrayList<>();
        // A one-element array lets the callbacks count down. OrgEngine answers on the main thread,
        // so the count is only written from that thread.
        final int[] left = {parentIds.size()};
        for (Long parentId : parentIds) {
            // A null, -1 or 0 parent lists the root as department 0.
            long deptId = parentId == null || parentId <= 0 ? 0L : parentId;
            OrgEngine.getInstance().listNodes(orgId, deptId, new ApiEventListener<List<OrgNodeItemObject>>() {
                @Override
                public void onDataReceived(List<OrgNodeItemObject> part) {
                    if (part != null) {
                        rows.addAll(part);
                    }
                    if (--left[0] == 0) {
                        // Delivered once, after the last parent answers, with the rows in the
                        // order their answers arrived.
                        done.onDataReceived(rows);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    // The first failure reports and zeroes the count. A later answer then takes
                    // the count below zero and never delivers, and later failures are skipped.
                    if (left[0] > 0) {
                        left[0] = 0;
                        done.onException(code, reason);
                    }
                }
            });
        }
    }

    public void search(Context context, String keyword, long orgId, boolean isLoadMore, FilterObject filter) {
        if (isLoadMore) {
            // More search results come from lastRows, not from a new search.
            nextPage();
            return;
        }
        OrgEngine.getInstance().searchNodes(orgId, keyword, listener(false));
    }

    /** The next page of the last load. */
    public void loadAll(Context context, OrgNodeItemObject node, long orgId, FilterObject filter) {
        nextPage();
    }

    /** The next page of the rows last answered, handed on from the main thread like an answer. */
    private void nextPage() {
        // Captured now, so that a load started before the post runs makes this page be dropped.
        final int seq = loadSeq;
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && seq == loadSeq) {
                    showPage(lastRows, true);
                }
            }
        });
    }

    private void loadDept(long orgId, long deptId, boolean isLoadMore) {
        if (isLoadMore) {
            nextPage();
            return;
        }
        OrgEngine.getInstance().listNodes(orgId, deptId, listener(false));
    }

    private ApiEventListener<List<OrgNodeItemObject>> listener(final boolean isLoadMore) {
        // Raising the number here makes every earlier listener stale.
        final int seq = ++loadSeq;
        return new ApiEventListener<List<OrgNodeItemObject>>() {
            @Override
            public void onDataReceived(List<OrgNodeItemObject> rows) {
                if (!released && seq == loadSeq) {
                    showPage(rows, isLoadMore);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (!released && seq == loadSeq && presenterListener != null) {
                    presenterListener.showError(code, reason);
                }
            }
        };
    }

    private void showPage(List<OrgNodeItemObject> rows, boolean isLoadMore) {
        List<OrgNodeItemObject> kept = new ArrayList<>();
        for (OrgNodeItemObject row : rows) {
            if (!deptOnly || row.nodeType == OrgNodeItemObject.NodeType.DEPT) {
                kept.add(row);
            }
        }
        // Kept whole, so the next page slices the same filtered list again.
        lastRows = kept;
        if (!isLoadMore) {
            modelList.clear();
        }
        // Example: with 45 kept rows and 20 already shown, from is 20 and to is 40. So 20 rows are
        // added and onSuccess reports more to come; the next call adds 5 and reports none.
        int from = modelList.size();
        int to = Math.min(kept.size(), from + PAGE_SIZE);
        for (int i = from; i < to; i++) {
            modelList.add(kept.get(i));
        }
        // The header is refreshed only with a first page.
        if (headerHelper != null && !isLoadMore) {
            headerHelper.bind(orgId);
        }
        if (presenterListener != null) {
            presenterListener.onSuccess(to < kept.size(), to - from);
        }
    }

    public void release() {
        // Pending answers and posted pages check released and then do nothing.
        released = true;
        presenterListener = null;
    }
}
