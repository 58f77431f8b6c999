package com.alibaba.android.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkChooseBinder;
import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.consts.SubPager;
import com.alibaba.android.search.listener.FragmentListener;
import com.alibaba.android.search.presenter.BaseSearchContract;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.assure.header.IAssureHeaderPresenter;
import com.alibaba.android.search.model.SearchClickLogModel;
import com.alibaba.android.search.presenter.FunctionSearchContract;
import com.alibaba.android.search.presenter.TabContract;
import com.alibaba.android.search.utils.log.SearchLogConsts;
import com.alibaba.android.search.widget.SearchResultAdapter;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.R;
import unnamed.SearchErrorReporter;
import unnamed.UserEngine;

/**
 * A search result list of one result group. The search runs over what this device keeps:
 * contacts are the kept profiles, groups the IM conversations, messages their texts; a group with
 * no data kept here finds nothing. In choose mode the chosen users are marked.
 */
public abstract class BaseSearchFragment extends AbsSearchFragment {

    /** Told of a single pick in single-choose mode. */
    public interface SearchListener {
        void onSingleChoose(UserIdentityObject user);
    }

    protected Bundle arguments = new Bundle();
    protected int countLimit;
    protected int countLimitTips;
    /** 1: one result is picked at a time. */
    protected int selectMode;
    protected SearchListener listener;
    protected SearchResultAdapter adapter;
    private TextView emptyView;
    private View loadingView;
    /** Where the assure header goes; null on a page without one. */
    protected ViewGroup assureArea;
    /** The page's presenter when it is the function page. */
    protected FunctionSearchContract.Presenter functionPresenter;
    /** The entry the search was opened from. */
    protected int logSource;
    protected int tabCode;
    protected SearchLogConsts.SearchTypeCode searchType;
    /** Shown inside the category search page (which shows its own title). */
    public boolean embedded;
    /** The category search page's tab presenter, when the list is one of its tabs. */
    protected TabContract.Presenter tabPresenter;
    /** The hosting page's search callback. */
    protected Object searchCallback;

    public void setTabPresenter(TabContract.Presenter tabPresenter) {
        this.tabPresenter = tabPresenter;
    }

    public void setSearchCallback(Object searchCallback) {
        this.searchCallback = searchCallback;
    }

    /** Nothing is listed. */
    public boolean isResultEmpty() {
        return adapter == null || adapter.results.isEmpty();
    }

    protected abstract int getLayoutResId();

    /** The result group searched; null for a group this device keeps no data of. */
    protected abstract SearchGroupType getSearchGroupType();

    protected boolean isAssureEnabled() {
        return false;
    }

    /** What a click on a result logs; subclasses name their position. */
    protected void decorateClickLog(SearchClickLogModel clickLogModel) {
    }

    /** What a new choice does: by default the list marks the chosen users and groups. */
    public DingtalkChooseBinder.Operation createChooseOperation() {
        return new DingtalkChooseBinder.Operation() {
            @Override
            @SuppressWarnings("unchecked")
            public void operate(int requestCode, Object data1, Object data2) {
                if (adapter != null) {
                    adapter.chosenUsers = (List<UserIdentityObject>) data1;
                    adapter.chosenGroups = (List<UserIdentityObject>) data2;
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            arguments = getArguments();
        }
        selectMode = arguments.getInt("choose_mode", 0);
        logSource = arguments.getInt("intent_key_search_entry", 0);
        if (keyword == null) {
            keyword = arguments.getString("keyword");
        }
        if (adapter == null) {
            adapter = new SearchResultAdapter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        ListView list = (ListView) root.findViewById(R.id.search_result_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onResultClick(adapter.getItem(position)));
        emptyView = (TextView) root.findViewById(R.id.search_empty);
        loadingView = root.findViewById(R.id.search_loading);
        assureArea = (ViewGroup) root.findViewById(R.id.search_assure_area);
        if (fragmentListener != null) {
            // A section of the all-results page shows only while it has results.
            root.setVisibility(View.GONE);
        }
        if (sectionData != null) {
            root.post(() -> setData(sectionData));
        }
        return root;
    }

    /** The page's tab and the search type its query logs carry. */
    protected void initSearchCodes(int tabCode, String typeCode) {
        this.tabCode = tabCode;
        for (SearchLogConsts.SearchTypeCode code : SearchLogConsts.SearchTypeCode.values()) {
            if (code.getValue().equals(typeCode)) {
                searchType = code;
            }
        }
    }

    /** The tab the page's clicks are logged under. */
    protected int getFragmentType() {
        return tabCode;
    }

    protected void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    /** Puts the assure header's results at the head of the list. */
    protected void addAssureHeader(List<BaseModel> modelList, IAssureHeaderPresenter assureHeaderPresenter) {
        if (modelList != null && assureHeaderPresenter != null) {
            modelList.addAll(0, assureHeaderPresenter.getAssureModels());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(keyword) && adapter.results.isEmpty()) {
            search(keyword);
        }
    }

    public void showResults(List<BaseModel> modelList) {
        adapter.results.clear();
        if (modelList != null) {
            adapter.results.addAll(modelList);
        }
        adapter.notifyDataSetChanged();
        if (tabPresenter != null && getSearchGroupType() != null) {
            tabPresenter.setTabResultCount(getSearchGroupType(), adapter.results.size());
        }
        if (emptyView != null) {
            emptyView.setVisibility(adapter.results.isEmpty() && !TextUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
        }
        if (fragmentListener != null && getView() != null) {
            boolean visible = !adapter.results.isEmpty();
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
            SubPager pager = SubPager.fromSearchGroupType(getSearchGroupType());
            if (pager != null) {
                fragmentListener.onVisible(pager, visible, this);
            }
        }
    }

    /** The results of the keyword in this list's group. */
    protected List<BaseModel> query(String keyword) {
        List<BaseModel> results = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return results;
        }
        String key = keyword.toLowerCase(Locale.ROOT);
        SearchGroupType group = getSearchGroupType();
        if (group == null) {
            return results;
        }
        if (group == SearchGroupType.ALL) {
            results.addAll(queryGroup(keyword, SearchGroupType.CONTACT));
            results.addAll(queryGroup(keyword, SearchGroupType.MY_GROUP));
            results.addAll(queryGroup(keyword, SearchGroupType.MSG));
            return results;
        }
        return queryGroup(keyword, group);
    }

    /** The results of the keyword in one group, from what this device keeps. */
    public static List<BaseModel> queryGroup(String keyword, SearchGroupType group) {
        List<BaseModel> results = new ArrayList<>();
        String key = keyword.toLowerCase(Locale.ROOT);
        switch (group) {
            case CONTACT:
            case LOCAL_CONTACT:
            case EXTERNAL_CONTACT:
                for (UserProfileExtensionObject profile : UserEngine.getInstance().listProfiles()) {
                    if (contains(profile.nick, key) || contains(profile.alias, key) || contains(profile.realName, key)) {
                        BaseModel model = new BaseModel(BaseModel.ModelType.Contact);
                        model.setUserProfileObject(profile);
                        results.add(model);
                    }
                }
                break;
            case MY_GROUP:
            case PUBLIC_GROUP:
                for (Conversation conversation : IMStore.getInstance().listConversations()) {
                    if (conversation.type() == Conversation.TYPE_GROUP && contains(conversation.title(), key)) {
                        BaseModel model = new BaseModel(BaseModel.ModelType.Message);
                        model.title = conversation.title();
                        results.add(model);
                    }
                }
                break;
            case MSG:
                for (Conversation conversation : IMStore.getInstance().listConversations()) {
                    for (Message message : IMStore.getInstance().listAllMessages(conversation.conversationId())) {
                        String text = message.messageContent() instanceof MessageContent.TextContent
                                ? ((MessageContent.TextContent) message.messageContent()).text() : null;
                        if (contains(text, key)) {
                            BaseModel model = new BaseModel(BaseModel.ModelType.Message);
                            model.title = text;
                            model.setModifyTime(message.createdAt());
                            results.add(model);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return results;
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }

    /**
     * A tapped result is logged. In choose mode a person is chosen or unchosen and the choose
     * operation and the choose binder hear of it; otherwise a person's profile opens.
     */
    protected void onResultClick(BaseModel model) {
        SearchClickLogModel log = new SearchClickLogModel();
        log.setValue(SearchResultAdapter.textOf(model));
        log.setTab(getFragmentType());
        decorateClickLog(log);
        SearchErrorReporter.logClick(log);
        UserIdentityObject user = model.getUserIdentityObject();
        if (user == null) {
            return;
        }
        if (chooseBinder != null && chooseBinder.mode == DingtalkChooseBinder.MODE_CHOOSE) {
            List<UserIdentityObject> chosen = adapter.chosenUsers == null ? new ArrayList<>() : new ArrayList<>(adapter.chosenUsers);
            boolean removed = false;
            for (int i = chosen.size() - 1; i >= 0; i--) {
                if (chosen.get(i) != null && chosen.get(i).uid == user.uid) {
                    chosen.remove(i);
                    removed = true;
                }
            }
            if (!removed) {
                chosen.add(user);
            }
            createChooseOperation().operate(0, chosen, adapter.chosenGroups);
            chooseBinder.onPick(user, selectMode == 1);
            return;
        }
        if (getActivity() != null) {
            ContactInterface.getInstance().a(getActivity(), user.uid);
        }
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        if (adapter != null) {
            showResults(query(keyword));
        }
    }

    @Override
    public void refreshChooseState() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The all-results page holding this list as one of its sections; null elsewhere. */
    protected FragmentListener fragmentListener;
    protected Object resultListener;
    public Object pageListener;
    /** The section's presenter on the all-results page. */
    protected BaseSearchContract.Presenter presenter;
    /** Results the all-results page handed over; shown once the view is there. */
    private List<BaseModel> sectionData;

    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public void setResultListener(Object resultListener) {
        this.resultListener = resultListener;
    }

    public void setPresenter(BaseSearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /** Shows the results the page hands over; a section without results hides. */
    public void setData(List<BaseModel> models) {
        sectionData = models;
        if (adapter != null && getView() != null) {
            showResults(models);
        }
    }

    /** Searches again, on the keyword the page last put into the shared arguments. */
    public void refreshSubFragments() {
        keyword = arguments.getString("keyword", keyword);
        if (!TextUtils.isEmpty(keyword)) {
            search(keyword);
        }
    }
}
