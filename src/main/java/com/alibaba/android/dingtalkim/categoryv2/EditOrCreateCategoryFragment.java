/*
 * Lets the user create a conversation category or edit an existing one: naming it, choosing which
 * conversations belong to it, and saving, renaming, moving conversations or deleting through
 * CategoryServiceV2. The Type mode decides which header and bottom buttons are shown and what the
 * bottom button does: delete in EDIT, save in CREATE. The working conversation list lives in the
 * presenter and is shown by the adapter. Picks arrive as a local broadcast that
 * addPickedRecipients turns into presenter additions, either directly or after a lookup through
 * ConversationsLoadCallback. In EDIT mode, confirming compares the presenter's current list with
 * its initial list and sends only the differences. Completed saves, moves and deletes call
 * listener.enterSetting(null, null).
 */
package com.alibaba.android.dingtalkim.categoryv2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.category.CategoryContainSessionsContract;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment;
import com.alibaba.android.dingtalkui.widget.button.DtButton;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CategoryServiceV2;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.CategorySessionsPresenter;
import unnamed.CollectionChecker;
import unnamed.CollectionUtils;
import unnamed.ConversationPicker;
import unnamed.DtDialog;
import unnamed.ImLogger;
import unnamed.ResourceIds2;
import unnamed.ResourceUtils;
import unnamed.ViewDecorator;

public class EditOrCreateCategoryFragment extends BaseCategoryFragment implements CategoryContainSessionsContract.View {
    /**
     * Longest name kept in the field: anything typed or pasted past 20 characters is deleted in
     * afterTextChanged, with a toast.
     */
    private final int maxNameLength = 20;
    /**
     * Owns the working conversation list and, for EDIT, the initial list used for the diff on
     * confirm; assigned only through setPresenter.
     */
    CategoryContainSessionsContract.PresenterV2 presenter;
    /**
     * Category being edited; package-visible and not assigned in this class. When it is null, EDIT
     * mode has no title to prefill, and confirm and delete send nothing.
     */
    ISettingTabApp settingTab;
    long userId;
    /**
     * Restored from the arguments bundle in onAttach when the framework recreates the fragment
     * through the no-arg constructor.
     */
    private Type type;
    private EditText nameEdit;
    private TextView descText;
    private CategoryConversationAdapter adapter;
    /**
     * Live only while the view exists: registered in initViews, then unregistered and nulled in
     * onDestroyView.
     */
    private BroadcastReceiver forwardReceiver;
    /**
     * Host callback. After recreation it is taken from the attaching context, which must implement
     * IView or the cast fails.
     */
    IView listener;

    public enum Type {
        EDIT,
        CREATE,
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The parameter type is the base type, but anything other than a PresenterV2 throws
        // ClassCastException here.
        this.presenter = (CategoryContainSessionsContract.PresenterV2) presenter;
    }

    /** For the fragment manager's recreation: the mode comes back from the arguments and the listener is the host. */
    public EditOrCreateCategoryFragment() {
    }

    /**
     * Type is kept both in the field and in the arguments so it survives the recreation path,
     * where only the arguments come back.
     */
    private EditOrCreateCategoryFragment(Type type, IView listener) {
        this.type = type;
        this.listener = listener;
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null listener means the no-arg constructor ran, so mode and listener are both rebuilt;
        // a listener passed to newInstance is kept.
        if (listener == null) {
            type = (Type) requireArguments().getSerializable("type");
            listener = (IView) context;
        }
    }

    /**
     * 生成新的fragment
     *
     * @param type 创建还是修改
     * @return 返回fragment
     */
    public static EditOrCreateCategoryFragment newInstance(Type type, IView listener) {
        return new EditOrCreateCategoryFragment(type, listener);
    }

    @Override
    public final int getLayoutId() {
        return ResourceIds2.LayoutIds.fragment_im_category_edit_or_create;
    }

    @Override
    public final void initViews(View view) {
        view.findViewById(ResourceIds2.ViewIds.tv_back).setOnClickListener(this::onBackClick);
        TextView title = view.findViewById(ResourceIds2.ViewIds.tv_title);
        final LinearLayout llHeaderBtn = view.findViewById(ResourceIds2.ViewIds.ll_save);
        final DtButton headerBtn = llHeaderBtn.findViewById(ResourceIds2.ViewIds.btn_save);

        final TextView tvNext = view.findViewById(ResourceIds2.ViewIds.tv_sure);
        ViewDecorator.decorate(tvNext);
        tvNext.setOnClickListener(this::onSaveClick);

        nameEdit = view.findViewById(ResourceIds2.ViewIds.edt_category_name);
        // Enforces the length cap and enables or disables the save control as the name changes,
        // for both modes.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final int count = s.length();
                // Example: pasting 25 characters gives count 25 > 20, so indices 20 to 24 are
                // deleted and a toast shows. The watcher call caused by that delete sees 20 and
                // changes nothing.
                if (count > maxNameLength) {
                    Toast.makeText(getContext(), getString(ResourceIds2.StringIds.dt_im_category_title_limit_tips), Toast.LENGTH_SHORT).show();
                    s.delete(maxNameLength, count);
                }

                int newCount = s.length();
                // Keeps the cursor at the end after every change, including after truncation.
                nameEdit.setSelection(newCount);

                // The length is untrimmed, so a name of only spaces still enables the button; the
                // trimmed check on click then rejects it.
                if (Type.EDIT == type) {
                    if (newCount <= 0) {
                        headerBtn.setEnabled(false);
                    } else {
                        headerBtn.setEnabled(true);
                    }
                } else {
                    if (newCount <= 0) {
                        tvNext.setTextColor(ResourceUtils.getColor(ResourceIds2.ColorIds.ui_common_level4_base_color));
                        tvNext.setEnabled(false);
                    } else {
                        tvNext.setTextColor(ResourceUtils.getColor(ResourceIds2.ColorIds.ui_common_level1_base_color));
                        tvNext.setEnabled(true);
                    }
                }
            }
        });

        // In EDIT, setText runs the watcher above, which enables the header button when the
        // existing title is non-empty. CREATE starts with an empty field, so its save button
        // starts disabled and greyed.
        if (Type.EDIT == type) {
            if (settingTab != null) {
                nameEdit.setText(settingTab.getTitle());
            }
        } else {
            tvNext.setTextColor(ResourceUtils.getColor(ResourceIds2.ColorIds.ui_common_level4_base_color));
            tvNext.setEnabled(false);
        }

        view.findViewById(ResourceIds2.ViewIds.ll_container).setOnClickListener(this::onContainerClick);
        descText = view.findViewById(ResourceIds2.ViewIds.tv_conversation_desc);
        // Shows 0 until refreshConversationCount writes the presenter's real list size.
        descText.setText(getString(ResourceIds2.StringIds.dt_im_category_edit_conversation_desc, "0"));

        view.findViewById(ResourceIds2.ViewIds.add_operation).setOnClickListener(this::onAddClick);

        // presenter is read on the next line and nothing else here assigns it, so it must be set
        // through setPresenter by the time this construction returns.
        new CategorySessionsPresenter(this, settingTab);

        adapter = new CategoryConversationAdapter(getActivity(), presenter.getList());
        // Row removal goes through removeConversation, which checks the category's move permission
        // first.
        adapter.onRemoveListener = (conversation, position) -> removeConversation(conversation, position);

        RecyclerView recyclerView = view.findViewById(ResourceIds2.ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        if (Type.EDIT == type) {
            title.setText(ResourceIds2.StringIds.dt_im_category_edit_title);
            tvNext.setText(ResourceIds2.StringIds.dt_im_category_edit_delete_category);
            llHeaderBtn.setVisibility(View.VISIBLE);
            headerBtn.setOnClickListener(this::onConfirmClick);
        } else {
            title.setText(ResourceIds2.StringIds.dt_im_category_create_title);
            tvNext.setText(ResourceIds2.StringIds.and_save);
            llHeaderBtn.setVisibility(View.GONE);
        }

        userId = ActivityUtils.getCurrentUid();

        // The null check stops a second registration if initViews runs again before onDestroyView.
        if (forwardReceiver == null) {
            forwardReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    // The extra is cast unchecked; addPickedRecipients returns at once on a null
                    // or empty list.
                    addPickedRecipients((List<MessageRecipientDataObject>) intent.getSerializableExtra("intent_key_forward_pick_data"));
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("intent_action_forward_pick_data");
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).registerReceiver(forwardReceiver, intentFilter);
        }

        // Starts the initial load only after the adapter is bound to presenter.getList(), so later
        // refreshes have an adapter to notify.
        presenter.listConversations();
    }

    /**
     * Leaves without sending anything: a typed name and picked conversations are dropped.
     */
    private void onBackClick(View clickView) {
        hideKeyboard();
        listener.enterSetting(null, null);
    }

    private void onSaveClick(View clickView) {
        // Same view as the CREATE save button: initViews relabels it as delete in EDIT mode.
        if (Type.EDIT == type) {
            // With no live activity the click does nothing, so the dialog is never shown on a
            // finishing host.
            if (ActivityUtils.isActivityAlive(getActivity())) {
                DtAlertDialogFragment.Builder alertDialogBuilder = new DtAlertDialogFragment.Builder(getActivity(), getFragmentManager());
                DtDialog dialogBuilder = (DtAlertDialogFragment.Builder) alertDialogBuilder
                        .setTitle(ResourceIds2.StringIds.dt_im_category_edit_delete_title)
                        .setMessage(ResourceIds2.StringIds.dt_im_category_edit_delete_message);
                // Only the positive button reaches onDeleteConfirmed; the dialog is made
                // non-cancelable, so it closes only through its buttons.
                DialogInterface.OnClickListener deleteListener = (dialogInterface, i) -> onDeleteConfirmed(dialogInterface, i);
                ((DtAlertDialogFragment.Builder) ((DtAlertDialogFragment.Builder) dialogBuilder
                        .setPositiveButton(dialogBuilder.params.context.getString(ResourceIds2.StringIds.dt_im_category_edit_delete_sure), deleteListener))
                        .setNegativeButton(ResourceIds2.StringIds.dt_im_category_edit_delete_cancel))
                        .setCancelable(false);

                DialogFragment alertDialogFragment = alertDialogBuilder.show();
                // The fragment or its dialog may be null right after show, so both are checked
                // before turning off the window animation.
                if (alertDialogFragment != null && alertDialogFragment.getDialog() != null) {
                    Window dialogWindow = alertDialogFragment.getDialog().getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(ResourceIds2.StyleIds.NoAnimationDialog);
                    }
                }
            }
        } else if (Type.CREATE == type) {
            if (presenter == null || nameEdit == null) {
                return;
            }

            // Two checks run in turn: the raw text must be non-empty, then the trimmed name.
            // Example: three spaces pass the first and fail the second, which shows the edit hint.
            if (nameEdit.getText() == null || TextUtils.isEmpty(nameEdit.getText().toString())) {
                showError("", AppContextHolder.getInstance().getContext().getString(ResourceIds2.StringIds.dt_title_must_not_empty));
                return;
            }

            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showError("", AppContextHolder.getInstance().getContext().getString(ResourceIds2.StringIds.dt_im_category_edit_hint));
                return;
            }

            // Ids of the conversations picked so far; entries without a usable conversation id are
            // skipped.
            final List<String> ids = new ArrayList<>();
            List<DingtalkConversation> conversations = presenter.getList();
            if (!CollectionChecker.isEmpty(conversations)) {
                for (DingtalkConversation conversation : conversations) {
                    if (conversation != null && conversation.mConversation != null && !TextUtils.isEmpty(conversation.mConversation.conversationId())) {
                        ids.add(conversation.mConversation.conversationId());
                    }
                }
            }

            // Creation and moving are two calls. The category is created by name first, and the
            // collected ids are moved into its new id only on success. A null category counts as a
            // failure.
            IMEngine.getIMService(CategoryServiceV2.class)
                    .createCategory(name,
                            new Callback() {
                                @Override
                                public void onSuccess(Object o) {
                                    CategoryObject category = (CategoryObject) o;
                                    if (category == null) {
                                        showError("", AppContextHolder.getInstance().getContext().getString(ResourceIds2.StringIds.dt_operation_failed_try_later));
                                        return;
                                    }

                                    // With no conversations picked, creation alone finishes the
                                    // flow.
                                    if (ids.size() <= 0) {
                                        listener.enterSetting(null, null);
                                        return;
                                    }

                                    IMEngine.getIMService(CategoryServiceV2.class)
                                            .moveConversations(category.id,
                                                    ids,
                                                    null,
                                                    new Callback() {
                                                        @Override
                                                        public void onProgress(Object o, int i) {

                                                        }

                                                        @Override
                                                        public void onSuccess(Object o) {
                                                            listener.enterSetting(null, null);
                                                        }

                                                        @Override
                                                        public void onException(String code, String reason) {
                                                            ImLogger.logStrings(EditOrCreateCategoryFragment.class.getSimpleName(), new String[]{"addConversation exception code=", code, ",reason=", reason});
                                                            // A failed move shows the server's code and reason
                                                            // and does not call enterSetting; the created
                                                            // category is not touched here.
                                                            showError(code, reason);
                                                        }
                                                    });
                                }

                                @Override
                                public void onProgress(Object o, int i) {

                                }

                                @Override
                                public void onException(String code, String reason) {
                                    ImLogger.logStrings(EditOrCreateCategoryFragment.class.getSimpleName(), new String[]{"createCategory exception code=", code, ",reason=", reason});
                                    // Three specific codes get dedicated messages; any other code
                                    // shows the server's own code and reason.
                                    if ("130030".equals(code)) {
                                        showError("", AppContextHolder.getInstance().getContext().getString(ResourceIds2.StringIds.dt_im_category_invalid_name));
                                    } else if ("130036".equals(code)) {
                                        showError("", AppContextHolder.getInstance().getContext().getString(ResourceIds2.StringIds.dt_im_category_name_too_length_AT, String.valueOf(24)));
                                    } else if ("130031".equals(code)) {
                                        showError("", AppContextHolder.getInstance().getContext().getString(ResourceIds2.StringIds.dt_im_category_count_over_limits));
                                    } else {
                                        showError(code, reason);
                                    }
                                }
                            });
        }
    }

    private void onContainerClick(View clickView) {
        hideKeyboard();
    }

    private void onAddClick(View clickView) {
        // Categories whose canMoveV2 is false refuse membership changes. The same check guards
        // removeConversation and the move step in onConfirmClick.
        if (settingTab != null && settingTab.getCategory() != null && !settingTab.getCategory().canMoveV2()) {
            ActivityUtils.showToast(ResourceIds2.StringIds.dt_common_unsupported);
            return;
        }

        FragmentActivity activity = getActivity();
        String[] exclusiveConversationIds = null;
        // Ids already in the working list go to the picker as exclusive ids; null is passed when
        // the list is empty or has no usable ids.
        if (presenter != null && !CollectionChecker.isEmpty(presenter.getList())) {
            List<String> ids = new ArrayList<>();
            for (DingtalkConversation conversation : presenter.getList()) {
                if (conversation != null && conversation.mConversation != null && !TextUtils.isEmpty(conversation.mConversation.conversationId())) {
                    ids.add(conversation.mConversation.conversationId());
                }
            }

            if (ids.size() > 0) {
                exclusiveConversationIds = ids.toArray(new String[ids.size()]);
            }
        }

        // Nothing is added here; the list grows only when forwardReceiver delivers picked
        // recipients.
        ConversationPicker.open(activity, userId, exclusiveConversationIds);
    }

    private void removeConversation(DingtalkConversation conversation, int position) {
        if (settingTab != null && settingTab.getCategory() != null && !settingTab.getCategory().canMoveV2()) {
            ActivityUtils.showToast(ResourceIds2.StringIds.dt_common_unsupported);
            return;
        }

        // No CategoryServiceV2 call is made. In EDIT the removal is found later by
        // onConfirmClick's diff; in CREATE it just leaves the ids collected on save.
        if (conversation != null && conversation.mConversation != null && !TextUtils.isEmpty(conversation.mConversation.conversationId())) {
            List<String> ids = new ArrayList<>(1);
            ids.add(conversation.mConversation.conversationId());
            presenter.removeConversation(ids);
            refreshConversationCount();
        }
    }

    /**
     * EDIT-mode save. It renames if needed, then moves conversations in and out according to the
     * diff.
     */
    private void onConfirmClick(View clickView) {
        // Rejects an empty field before any server call.
        if (nameEdit.getText() == null || TextUtils.isEmpty(nameEdit.getText().toString())) {
            showError("", AppContextHolder.getInstance().getContext().getString(ResourceIds2.StringIds.dt_title_must_not_empty));
            return;
        }

        if (settingTab != null && settingTab.getCategory() != null && nameEdit != null
                && nameEdit.getText() != null && !TextUtils.isEmpty(nameEdit.getText().toString())) {
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showError("", AppContextHolder.getInstance().getContext().getString(ResourceIds2.StringIds.dt_im_category_edit_hint));
                return;
            }
            // Renames only when the trimmed name differs from the stored title. The membership
            // step below runs whatever the rename's outcome; a rename failure only shows an error.
            if (!name.equals(settingTab.getTitle())) {
                final CategoryServiceV2 engine = IMEngine.getIMService(CategoryServiceV2.class);
                engine.modifyCategoryTitle(settingTab.getCategory().id,
                        name,
                        new Callback() {
                            @Override
                            public void onProgress(Object o, int i) {

                            }

                            @Override
                            public void onSuccess(Object o) {

                            }

                            @Override
                            public void onException(String code, String reason) {
                                ImLogger.logStrings(EditOrCreateCategoryFragment.class.getSimpleName(), new String[]{"modifyCategoryTitle exception code=", code, ",reason=", reason});
                                showError(code, reason);
                            }
                        });
            }
        }

        // A category that refuses moves stops after the rename and does not call enterSetting.
        if (settingTab != null && settingTab.getCategory() != null && !settingTab.getCategory().canMoveV2()) {
            return;
        }

        if (settingTab != null && settingTab.getCategory() != null) {
            // Added ids are in the current list but not the initial one; removed ids are the
            // reverse. Example: initial {a, b} and current {b, c} give added [c] and removed [a].
            List<String> addedIds = new ArrayList<>();
            List<DingtalkConversation> conversations = presenter.getList();
            for (DingtalkConversation conversation : conversations) {
                if (conversation != null && conversation.mConversation != null
                        && !presenter.isInitConversationExist(conversation.mConversation.conversationId())) {
                    addedIds.add(conversation.mConversation.conversationId());
                }
            }

            List<String> removedIds = new ArrayList<>();
            List<DingtalkConversation> initConversations = presenter.getInitList();
            for (DingtalkConversation conversation : initConversations) {
                if (conversation != null && conversation.mConversation != null
                        && !presenter.isConversationExist(conversation.mConversation.conversationId())) {
                    removedIds.add(conversation.mConversation.conversationId());
                }
            }

            // No membership change: leave at once, even if a rename was just sent.
            if (CollectionUtils.isEmpty(addedIds)
                    && CollectionUtils.isEmpty(removedIds)) {
                listener.enterSetting(null, null);
                return;
            }

            final CategoryServiceV2 engine = IMEngine.getIMService(CategoryServiceV2.class);
            engine.moveConversations(settingTab.getCategory().id,
                    addedIds,
                    removedIds,
                    new Callback() {
                        @Override
                        public void onProgress(Object o, int i) {

                        }

                        @Override
                        public void onSuccess(Object o) {
                            listener.enterSetting(null, null);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            // Any move failure shows the generic try-later message; the server's
                            // code and reason are only logged.
                            showError("", AppContextHolder.getInstance().getContext().getString(ResourceIds2.StringIds.dt_operation_failed_try_later));
                            ImLogger.logStrings(EditOrCreateCategoryFragment.class.getSimpleName(), new String[]{"moveConversations exception code=", code, ",reason=", reason});
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops broadcasts from reaching addPickedRecipients once the
        // view is gone. Nulling the field lets initViews register a fresh receiver when the view
        // is recreated.
        if (forwardReceiver != null) {
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).unregisterReceiver(forwardReceiver);
            forwardReceiver = null;
        }

        super.onDestroyView();
    }

    private void hideKeyboard() {
        // Any Throwable is logged and swallowed, so a back or container tap cannot fail here.
        try {
            Activity activity = getActivity();
            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && nameEdit != null) {
                    imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                }
            }
        } catch (Throwable e) {
            ImLogger.logStrings(EditOrCreateCategoryFragment.class.getSimpleName(), new String[]{"hideKeyboard exception = ", e.getMessage()});
        }
    }

    /**
     * Called from listSuccess, notificationDataChange, removeConversation, addPickedRecipients and
     * ConversationsLoadCallback. It returns when the fragment is not added, so late callbacks
     * leave views alone. Otherwise it notifies the adapter and writes the presenter's list size
     * into the description, or 0 when there is no presenter or list.
     */
    final void refreshConversationCount() {
        if (!isActive()) {
            return;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        int count = 0;
        if (presenter != null && presenter.getList() != null) {
            count = presenter.getList().size();
        }

        descText.setText(getString(ResourceIds2.StringIds.dt_im_category_edit_conversation_desc, String.valueOf(count)));
    }

    @Override
    public void showError(String code, String reason) {
        ActivityUtils.showErrorToast(code, reason);
    }

    @Override
    public boolean isActive() {
        // Active means added to an activity; refreshConversationCount relies on this to skip late
        // updates.
        return isAdded();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void listSuccess() {
        refreshConversationCount();
    }

    @Override
    public void notificationDataChange() {
        refreshConversationCount();
    }

    @Override
    public void categoryRemoved() {
    }

    /**
     * Without a category nothing is sent and the dialog simply closes. A failure shows the generic
     * message and stays on this screen.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        if (settingTab == null || settingTab.getCategory() == null) {
            return;
        }

        final CategoryServiceV2 engine = IMEngine.getIMService(CategoryServiceV2.class);
        engine.deleteCategory(settingTab.getCategory().id,
                new Callback() {
                    @Override
                    public void onProgress(Object o, int i) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        listener.enterSetting(null, null);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        showError("", AppContextHolder.getInstance().getContext().getString(ResourceIds2.StringIds.dt_operation_failed_try_later));
                        ImLogger.logStrings(EditOrCreateCategoryFragment.class.getSimpleName(), new String[]{"deleteCategory exception code=", code, ",reason=", reason});
                    }
                });
    }

    // Adds picked groups directly; other picks are resolved to conversations by id first
    private void addPickedRecipients(List<MessageRecipientDataObject> recipients) {
        if (CollectionChecker.isEmpty(recipients)) {
            return;
        }

        List<String> conversationIds = new ArrayList<>();
        // Contact picks become single-chat conversation ids built from this uid and the contact's
        // uid.
        long currentUid = AppContextHolder.getInstance().accountService.getCurrentUid();
        for (MessageRecipientDataObject recipient : recipients) {
            if (recipient == null) {
                continue;
            }
            if (recipient.getType() == MessageRecipientDataObject.MessageDataType.GROUP_CONVERSATION
                    && recipient.getData() instanceof DingtalkConversation) {
                DingtalkConversation data = (DingtalkConversation) recipient.getData();
                // A group that already holds a Conversation is added at once. One described only
                // by a map is looked up by its cid, and only when both cid and title are
                // non-empty; otherwise it is dropped.
                if (data.mConversation != null) {
                    presenter.addConversation(data.mConversation);
                    continue;
                }
                if (data.mConversationMap != null) {
                    String cid = data.mConversationMap.get("cid");
                    String title = data.mConversationMap.get("title");
                    if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(title)) {
                        conversationIds.add(cid);
                    }
                }
                continue;
            }
            if (recipient.getType() == MessageRecipientDataObject.MessageDataType.CONTACT
                    && recipient.getData() instanceof UserIdentityObject) {
                UserIdentityObject data = (UserIdentityObject) recipient.getData();
                // A uid of 0 or below is skipped, so such a contact adds nothing.
                if (data.uid > 0L) {
                    conversationIds.add(ConversationUtils.buildConversationId(currentUid, data.uid));
                }
            }
        }

        // Still refreshes when nothing needs a lookup, because groups may already have been added
        // directly above.
        if (CollectionChecker.isEmpty(conversationIds)) {
            refreshConversationCount();
            return;
        }

        // Each conversation found is added by ConversationsLoadCallback, which then refreshes the
        // count; on failure it only logs and refreshes.
        IMEngine.getIMService(ConversationService.class)
                .getConversations(new ConversationsLoadCallback(this), conversationIds);
    }
}
