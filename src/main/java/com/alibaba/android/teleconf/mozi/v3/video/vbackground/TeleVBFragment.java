/*
 * Lets a conference participant choose, add and delete virtual background images while watching a
 * live camera preview of themselves. Cards loaded by the view model flow into a horizontal
 * adapter. A tap goes through onItemClick, which either starts a download or selects the card and
 * calls applyCard; that ends in applyVirtualBackground handing a path to the session's
 * VirtualBackgroundService. The add card opens the album picker with request code 1000, and
 * onActivityResult checks the picked image, copies it into the background directory on an IO
 * thread, then adds and applies the new card. The session is taken from the host activity in
 * onActivityCreated and shared by all these steps; init and review listeners are added in onResume
 * and removed in onPause, while the state listener stays until onDestroy.
 */
package com.alibaba.android.teleconf.mozi.v3.video.vbackground;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;
import com.alibaba.android.moziapp.ui.BaseMemberDecorView;
import com.alibaba.android.moziapp.ui.MoziMemberItemView;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;
import com.alibaba.android.mozisdk.conf.virtualbg.IVBInitListener;
import com.alibaba.android.mozisdk.conf.virtualbg.IVBReviewListener;
import com.alibaba.android.mozisdk.conf.virtualbg.VirtualBackgroundService;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.v3.conf.running.ConfPageCallback;
import com.alibaba.android.teleconf.mozi.v3.conf.running.IBackPressConsumer;
import com.alibaba.android.teleconf.mozi.v3.video.vbackground.model.TeleVBCardType;
import com.alibaba.android.teleconf.mozi.v3.video.vbackground.model.TeleVBViewModel;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.selrovel.protocol.util.StringUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import owt.base.Stream;

import unnamed.ActivityCasts;
import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.AsyncHelper;
import unnamed.BitmapUtils;
import unnamed.ConferenceFeatureFlags;
import unnamed.DefaultVBCards;
import unnamed.DialogBuilders;
import unnamed.EventTracker2;
import unnamed.IoScheduler;
import unnamed.JsonUtils3;
import unnamed.MainThreadScheduler;
import unnamed.MemberNode;
import unnamed.NotifyManager;
import unnamed.ObservableHelper;
import unnamed.PictureVBCard;
import unnamed.PreferenceHelper;
import unnamed.R;
import unnamed.ResourceUtils;
import unnamed.SessionGrayFlags;
import unnamed.SubscribeOptionProvider2;
import unnamed.UserVBCard;
import unnamed.VirtualBgCard;
import unnamed.VirtualBgErrorReporter;
import unnamed.VirtualBgFiles;
import unnamed.VirtualBgPrefs;
import unnamed.VirtualBgImageSaver;
import unnamed.ViewUtils;

/**
 * Listens to its own buttons, the session state, segmentation init and review callbacks, back
 * presses, and the adapter's click and remove events, so adapter events and service callbacks all
 * arrive at this one object.
 */
@RegisterPlugin("dt_tele_virtual_background_fragment")
public class TeleVBFragment extends DingtalkBaseFragment implements View.OnClickListener,
        IConfSession.ConfStateListener, IVBInitListener, IVBReviewListener, IBackPressConsumer,
        TeleVBAdapter.OnCardRemoveListener, TeleVBAdapter.OnItemClickListener {

    private static final String TAG = "TeleVBFragment";

    private FrameLayout rootView;
    private FrameLayout previewHost;
    private RecyclerView selectRecyclerView;
    private View backButton;
    private Button completeButton;
    /**
     * Supplies the card list through its cards LiveData; loadCards refills it, which pushes a
     * fresh list into the adapter through the observer set in onActivityCreated.
     */
    TeleVBViewModel viewModel;
    TeleVBAdapter adapter;
    /**
     * Spinner shown while a picked image is being copied; both the success and the error handler
     * of that copy hide it.
     */
    View addLoadingView;
    /**
     * Covers the page while a background is applied before segmentation init has reported back;
     * onInitFinish hides it.
     */
    private View fullLoadingView;
    private MoziMemberItemView previewItemView;
    /**
     * Null when the host activity does not implement IVirtualBackgroundHost; the methods that call
     * into it check for null first.
     */
    private IConfSession confSession;
    /**
     * Set when onInitFinish fires, whatever its success flag; until then applyCard shows the
     * full-page loading view.
     */
    private boolean initFinished;
    /**
     * Set only when the host activity implements ConfPageCallback; used to show the end page when
     * the conference ends, with finishing the activity as the fallback.
     */
    private ConfPageCallback confPageCallback;
    private boolean isTeleVideoActivity;
    /**
     * Read once in onActivityCreated from a session gray flag; decides whether applyCard calls the
     * service directly or moves the call to a background scheduler.
     */
    private boolean isVirtualBgAllowed;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_tele_virtual_background;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preview tile is built here but attached to previewHost only in onActivityCreated,
        // once the session is known; its decor view is hidden so the page shows just the video.
        previewItemView = new MoziMemberItemView(view.getContext());
        BaseMemberDecorView decorView = previewItemView.getDecorView();
        if (decorView != null) {
            decorView.setVisibility(View.GONE);
        }
        // Scoped to this fragment, so the view model and its card list belong to this page and
        // survive configuration changes.
        viewModel = ViewModelProviders.of(TeleVBFragment.this).get(TeleVBViewModel.class);
        rootView = (FrameLayout) view;
        previewHost = (FrameLayout) view.findViewById(R.id.virtual_bg_preview_host);
        selectRecyclerView = (RecyclerView) view.findViewById(R.id.virtual_bg_select_rv);
        backButton = view.findViewById(R.id.virtual_bg_back);
        completeButton = (Button) view.findViewById(R.id.virtual_bg_set_complete);
        addLoadingView = view.findViewById(R.id.add_loading);
        fullLoadingView = view.findViewById(R.id.full_loading);
        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        // The adapter's click and remove callbacks are wired back to this fragment below, so taps
        // reach onItemClick and remove requests reach onRemove.
        adapter = new TeleVBAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        selectRecyclerView.setLayoutManager(layoutManager);
        // Cards are spaced one dp apart, with six dp after the last card; see
        // SpacingItemDecoration.
        int dp1 = getResources().getDimensionPixelOffset(R.dimen.dp1);
        int dp6 = getResources().getDimensionPixelOffset(R.dimen.dp6);
        SpacingItemDecoration decoration = new SpacingItemDecoration(dp1, dp6);
        selectRecyclerView.addItemDecoration(decoration);
        selectRecyclerView.setAdapter(adapter);
        adapter.itemClickListener = this;
        adapter.cardRemoveListener = this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof TeleVideoConfActivity) {
            isTeleVideoActivity = false;
        }
        // Each new list from the view model replaces the adapter's cards, so loadCards here and in
        // onInvalidImageFileDeleted both refresh the strip.
        viewModel.cards.observe(TeleVBFragment.this, new Observer<List<VirtualBgCard>>() {
            @Override
            public void onChanged(List<VirtualBgCard> cards) {
                adapter.setCards(cards);
            }
        });
        viewModel.loadCards(getContext());
        // The session comes from the host activity; without it the preview stays unbound and
        // applying a background only shows a failure notice.
        if (getActivity() instanceof IVirtualBackgroundHost) {
            confSession = ((IVirtualBackgroundHost) getActivity()).getConfSession();
        }

        isVirtualBgAllowed = SessionGrayFlags.isVirtualBgRefactorEnabled(confSession);

        if (getActivity() instanceof ConfPageCallback) {
            confPageCallback = (ConfPageCallback) getActivity();
        }

        if (confSession != null) {
            // Removed again in onDestroy, so the page reacts to the conference ending for as long
            // as it exists.
            confSession.addConfStateListener(this);
            ConfMember self = confSession.getSelf();
            previewItemView.initSession(confSession);
            MemberNodeManager memberNodeMgr = MemberNodeManager.fromSession(confSession);
            // Only the first of the self member's nodes whose selected video type is the camera is
            // bound; if none matches, or the node manager is null, the preview tile is hidden.
            boolean bindCamera = false;
            if (memberNodeMgr != null) {
                List<MemberNode> memberNodes = memberNodeMgr.getNodes(self);
                MemberNode selfCamera;
                if (memberNodes != null && memberNodes.size() > 0) {
                    for (MemberNode memberNode : memberNodes) {
                        if (Stream.StreamSourceInfo.VideoSourceInfo.CAMERA.type.equals(memberNode.getSelectedVideoType())) {
                            selfCamera = memberNode;
                            previewItemView.bindNode(selfCamera, new SubscribeOptionProvider2(null));
                            previewItemView.setVisibility(View.VISIBLE);
                            bindCamera = true;
                            break;
                        }
                    }
                }
            }
            if (!bindCamera) {
                previewItemView.setVisibility(View.GONE);
            }
        } else {
            DDLog.error(TAG, "TeleVBFragment getConfSession is NULL");
        }

        // Moves the tile into previewHost. It is first detached from any previous parent, because
        // Android refuses to add a view that already has one, and the host is emptied so only one
        // preview is shown.
        if (previewItemView != null && previewItemView.getRender() != null) {
            final MoziMemberItemView itemView = previewItemView;
            if (itemView.getParent() != null) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            previewHost.removeAllViews();
            itemView.setDecorViewStyle(2);
            itemView.refreshDecorView();
            previewHost.addView(itemView);
            itemView.setRoundCorner(false);
            // The render's SurfaceView is found by type and set not to be a media overlay, so it
            // is not placed above other surface views.
            SurfaceView localView = ActivityCasts.findViewByType(itemView.getRender().getView(), SurfaceView.class);
            if (localView != null) {
                localView.setZOrderMediaOverlay(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview is started on every resume and deactivated in onPause. The listeners added
        // here are removed in onPause under the same review config check, so adds and removes stay
        // paired.
        previewItemView.activate();
        if (confSession != null) {
            confSession.startPreview(previewItemView.getRender(), null);
            VirtualBackgroundService service = confSession.getAPI(VirtualBackgroundService.class);
            if (service != null) {
                // Segmentation is pre-initialised when the page becomes visible; the init listener
                // added next receives onInitFinish, which clears the loading state that applyCard
                // depends on.
                service.preInitSegment();
                service.addVBInitListener(this);
                if (confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.VIRTUAL_BACKGROUND_SECURITY_REVIEW_ENABLED)) {
                    service.addVBSecurityReviewListener(this);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        previewItemView.deactivate();
        if (confSession != null) {
            VirtualBackgroundService service = confSession.getAPI(VirtualBackgroundService.class);
            if (service != null) {
                service.removeVBInitListener(this);
                if (confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.VIRTUAL_BACKGROUND_SECURITY_REVIEW_ENABLED)) {
                    service.removeVBSecurityReviewListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before the page is closed, so a double tap does not pop
        // the back stack twice.
        if (ViewUtils.isFastClick()) {
            return;
        }

        // The back and complete buttons both close the page the same way; only the tracked event
        // name differs. Each card tap already applies its background, so completing does nothing
        // more.
        getFragmentManager().popBackStack();
        if (view == completeButton) {
            EventTracker2.trackClick("done");
        } else if (view == backButton) {
            EventTracker2.trackClick("back");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pairs with addConfStateListener in onActivityCreated.
        if (confSession != null) {
            confSession.removeConfStateListener(this);
        }

        super.onDestroy();
    }

    @Override
    public Map<String, String> getPageArgs() {
        return EventTracker2.buildPageArgs(ConfEngine.Holder.getInstance().getCurrentConf());
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only while the page is shown and otherwise leaves it to the
        // host.
        if (isVisible()) {
            getFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(VirtualBgCard virtualBgCard) {
        // Only the none, built-in picture and user picture types lead to applying a background;
        // the add card opens the picker, and any other type reaches only the tracking at the end.
        if (virtualBgCard.getType() == TeleVBCardType.NONE ||
                virtualBgCard.getType() == TeleVBCardType.INNER_PIC ||
                virtualBgCard.getType() == TeleVBCardType.USER_CUSTOM_PIC) {
            TeleVBAdapter vbAdapter = this.adapter;
            boolean selected = false;
            // 未下载的图片先下载，下载完成前不切换背景
            if (virtualBgCard instanceof PictureVBCard && !((PictureVBCard) virtualBgCard).downloaded) {
                PictureVBCard pictureCard = (PictureVBCard) virtualBgCard;
                // The downloading flag stops a second tap from starting a duplicate download. The
                // callback comes from the adapter, and selected stays false, so nothing is applied
                // on this tap.
                if (!pictureCard.downloading) {
                    EventTracker2.trackClick("downloadPicture");
                    pictureCard.downloading = true;
                    VirtualBgFiles.download(pictureCard.name, pictureCard.url, vbAdapter.createDownloadCallback(pictureCard));
                    vbAdapter.notifyDataSetChanged();
                }
            } else {
                // selectCard marks the card by name; only after that is applyCard run and the
                // click tracked as none or picture.
                vbAdapter.selectCard(virtualBgCard.name);
                selected = true;
            }
            if (selected) {
                this.applyCard(virtualBgCard);
                if (virtualBgCard.getType() == TeleVBCardType.NONE) {
                    EventTracker2.trackClick("clickNone");
                } else {
                    EventTracker2.trackClick("clickPicture");
                }
            }
        } else if (virtualBgCard.getType() == TeleVBCardType.ADD_MENU) {
            // User images are capped at 12. With 12 already present, the add card shows a notice
            // instead of the picker; with 11, the picker opens.
            boolean reachedLimit = TeleVBAdapter.getUserCardCount() >= 12;
            if (!reachedLimit) {
                EventTracker2.trackClick("add");
                this.openAlbumPicker();
            } else {
                EventTracker2.trackClick("limit");
                DDAppCompatAlertDialog.Builder builder = DialogBuilders.create(this.getContext());
                builder.setMessage(this.getContext().getString(R.string.dt_conf_virtual_support_localresource_max_count)).setPositiveButton(this.getContext().getString(R.string.dt_common_i_know), new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The notice is skipped when the activity is finishing.
                if (!builder.isActivityFinishing()) {
                    builder.show();
                }
            }
        }

        // Each card tap, whatever its type, is also tracked with the card type.
        Map<String, String> trackArgs = new HashMap<String, String>();
        if (virtualBgCard != null) {
            trackArgs.put("type", String.valueOf(virtualBgCard.getType()));
        }
        EventTracker2.trackSpmClick(this.getPageSpmCnt(), "virtual_background_item", trackArgs);
    }

    public final void applyCard(final VirtualBgCard virtualBgCard) {
        // Without a session a failure notice is shown, and nothing is applied or tracked.
        if (this.confSession == null) {
            NotifyManager.getInstance().commonNotify(R.string.conf_txt_video_action_fail_toast);
            return;
        }

        // While segmentation init has not reported, the full-page loading view covers the page
        // until onInitFinish hides it.
        if (!this.initFinished) {
            this.fullLoadingView.setVisibility(View.VISIBLE);
        }

        // With the flag on, the service is called on the current thread. Otherwise an already
        // completed observable is used only to run the same call on a background scheduler.
        if (isVirtualBgAllowed) {
            applyVirtualBackground(virtualBgCard);
        } else {
            ObservableHelper.complete().observeOn(IoScheduler.background()).subscribe(new Action() {
                @Override
                public void run() {
                    applyVirtualBackground(virtualBgCard);
                }
            });
        }

        // The tracked arguments record the card type, name and image path as strings, and are also
        // logged as JSON.
        Map<String, String> trackArgs = new HashMap<String, String>();
        if (virtualBgCard != null) {
            trackArgs.put("type", String.valueOf(virtualBgCard.getType()));
            trackArgs.put("bgImageName", String.valueOf(virtualBgCard.name));
            trackArgs.put("bgImagePath", String.valueOf(virtualBgCard.getImagePath()));
        }
        EventTracker2.trackSpmClick(this.getPageSpmCnt(), "virtual_background_set", trackArgs);
        DDLog.debug(TAG, StringUtils.getAppendString("BTN_VIRTUAL_BACKGROUND_ITEM trackArgs:", JsonUtils3.toJsonString(trackArgs)));
    }

    private void applyVirtualBackground(VirtualBgCard virtualBgCard) {
        DDLog.debug(TAG, "set BgImageName = " + virtualBgCard.name);
        // Session and service are checked again here because this may run later on a background
        // scheduler.
        if (this.confSession == null) {
            return;
        }

        VirtualBackgroundService service = this.confSession.getAPI(VirtualBackgroundService.class);
        if (service == null) {
            return;
        }

        // 图片类卡片使用图片路径，其余卡片使用卡片名
        String path = (virtualBgCard.getType() == TeleVBCardType.USER_CUSTOM_PIC || virtualBgCard.getType() == TeleVBCardType.INNER_PIC) ? virtualBgCard.getImagePath() : virtualBgCard.name;
        // A card whose chosen value is empty is ignored, so nothing is set or stored.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // The none card's name is turned into an empty path, and that is what gets passed to
        // setSelectedVirtualBg and VirtualBgPrefs; the preference under
        // user_set_virtual_bg_image_name still gets the card name.
        if (TeleVBCardType.NONE.getCardName().equals(path)) {
            path = "";
        }

        service.setSelectedVirtualBg(path);
        // The path goes into VirtualBgPrefs only when this session flag is on, while the card name
        // is always written to the general preferences.
        if (SessionGrayFlags.isVirtualBgFixEnabled(confSession)) {
            VirtualBgPrefs.setImageName(AppContextHolder.getInstance().getContext(), path);
        }
        PreferenceHelper.putString("user_set_virtual_bg_image_name", virtualBgCard.name);
        DDLog.debug(TAG, "setSelectedVirtualBg:" + virtualBgCard.name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only a successful result with data for request code 1000, the code openAlbumPicker uses,
        // is handled. super is called afterwards except when the picked path is empty, which
        // returns early.
        if (Activity.RESULT_OK == resultCode && 1000 == requestCode && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                try {
                    // A missing or empty result list throws here and lands in the catch below,
                    // which logs it and shows the load-failed toast.
                    List<PhotoPickResult> results = (List<PhotoPickResult>) extras.getSerializable("com.workapp.choose.pictire.from.album.results");
                    final String imagePath = results.get(0).originUrl;

                    // 1) 判断防呆 和 图片大小
                    if (TextUtils.isEmpty(imagePath)) {
                        return;
                    }
                    // An unsupported format gets a toast and stops here; nothing is copied.
                    if (!VirtualBgFiles.isSupportedImage(imagePath)) {
                        ActivityUtils.showToast(R.string.dt_conf_virtual_card_add_pic_format_no_support_toast);
                    } else {
                        Point point = BitmapUtils.getImageSize(imagePath);
                        final int width = point.x;
                        final int height = point.y;

                        // A width or height of zero or less means the image could not be measured,
                        // so a load-failed toast is shown instead.
                        if (0 >= width || 0 >= height) {
                            ActivityUtils.showToast(R.string.dt_conf_virtual_load_failed);
                        } else {
                            DDLog.debug(TAG, "set BgImageName w " + width + ", h = " + height);
                            // 单边最大比例检测(4096x4096)
                            if (width > 4096 || height > 4096) {
                                // An image wider or taller than 4096 stops here with a dialog; for
                                // example 5000x300 is rejected even though its other side is
                                // small.
                                DDAppCompatAlertDialog.Builder builder = DialogBuilders.create(this.getContext());
                                // The re-choose button is offered unless that feature flag is on
                                // and the fragment has no activity; in that case the button reads
                                // sure and only dismisses.
                                final boolean isReChoice = !ConferenceFeatureFlags.isVbGetStringCrashFixEnabled() || this.getActivity() != null;
                                builder.setMessage(this.getContext().getString(R.string.dt_conf_virtual_imgpix_outof_max))
                                        .setPositiveButton(this.getContext().getString(isReChoice ? R.string.dt_conf_virtual_rechoice
                                                : R.string.dt_common_sure), new DialogInterface.OnClickListener() {
                                            public final void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                if (isReChoice) {
                                                    // With this flag on, the picker is reopened only if
                                                    // the activity is still alive; otherwise the tap is
                                                    // just logged.
                                                    if (ConferenceFeatureFlags.isVbRechoiceNpeFixEnabled()) {
                                                        boolean alive = ActivityUtils.isActivityAlive(TeleVBFragment.this.getActivity());
                                                        if (!alive) {
                                                            DDLog.debug(TAG, "showTooBigPicPrompt reChoice Activity not active!");
                                                            return;
                                                        }
                                                    }
                                                    TeleVBFragment.this.openAlbumPicker();
                                                }
                                            }
                                        }).setNegativeButton(this.getContext().getString(R.string.dt_common_cancel), new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                if (!builder.isActivityFinishing()) {
                                    builder.show();
                                }
                            } else {
                                // 单边最小比例检测(750x750)
                                if (width < 750 && height < 750) {
                                    // Reached only when both sides are under 750. This only warns,
                                    // and the copy below still runs: 600x700 warns but is added,
                                    // while 800x600 passes silently.
                                    DDAppCompatAlertDialog.Builder builder = DialogBuilders.create(this.getContext());
                                    builder.setMessage(this.getContext().getString(R.string.dt_conf_virtual_imgpix_lessthan_min)).setPositiveButton(this.getContext().getString(R.string.dt_common_i_know), new DialogInterface.OnClickListener() {
                                        public final void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    if (!builder.isActivityFinishing()) {
                                        builder.show();
                                    }
                                }

                                // Shown before the copy starts and hidden in both the success and
                                // the error handler.
                                this.addLoadingView.setVisibility(View.VISIBLE);

                                // 2) 文件复制 - 保存图片到沙箱
                                AsyncHelper.fromCallable((Callable)(new Callable() {
                                    // Runs on the IO scheduler: takes the extension from the
                                    // source, builds a new file name inside the background
                                    // directory and writes a sampled copy there, returning the
                                    // written path.
                                    public Object call() throws Exception {
                                        String extName = VirtualBgImageSaver.getExtName(imagePath);
                                        DDLog.debug(TAG, "set BgImageName extName = " + extName + ", imagePath = " + imagePath);
                                        String savePath = VirtualBgFiles.getBgDir(TeleVBFragment.this.getContext()) + VirtualBgFiles.createFileName(extName);
                                        DDLog.log(TAG, "set BgImageName savePath = " + savePath);
                                        String filePath = VirtualBgImageSaver.saveWithSampling(imagePath, savePath, TeleVBFragment.this.getContext());
                                        DDLog.log(TAG, "set BgImageName savePath = " + filePath + " with sampling");
                                        return filePath;
                                    }
                                })).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread()).subscribe(new Consumer() {
                                    // Runs on the main thread; a non-empty path becomes a user
                                    // card through the view model's factory.
                                    public void accept(Object object) throws Exception {
                                        String filePath = (String)object;
                                        if (!TextUtils.isEmpty(filePath)) {
                                            VirtualBgCard virtualBgCard = TeleVBViewModel.createUserCard(filePath);
                                            // Before the first user card, a default card from
                                            // DefaultVBCards is added with false, then the new
                                            // card with true; the new card is then applied at
                                            // once, as if tapped.
                                            if (TeleVBAdapter.getUserCardCount() == 0) {
                                                TeleVBFragment.this.adapter.addCard(DefaultVBCards.create(), false);
                                            }
                                            TeleVBFragment.this.adapter.addCard(virtualBgCard, true);
                                            TeleVBFragment.this.addLoadingView.setVisibility(View.GONE);
                                            TeleVBFragment.this.applyCard(virtualBgCard);
                                        }
                                    }
                                }, new Consumer() {
                                    // A failed copy shows a retry toast and hides the add spinner.
                                    public void accept(Object object) throws Exception {
                                        ActivityUtils.showToast("获取图片失败，请重试");
                                        TeleVBFragment.this.addLoadingView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    DDLog.error(TAG, "saveUserSelectPicture e : " + e.toString());
                    ActivityUtils.showToast(R.string.dt_conf_virtual_load_failed);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onInvalidImageFileDeleted() {
        // The reload is skipped once the activity is gone; otherwise loadCards refreshes the strip
        // through the observer on cards.
        if (!ActivityUtils.isActivityAlive(this.getActivity())) {
            return;
        }
        DDLog.debug(TAG, "onInvalidImageFileDeleted refresh cards");
        this.viewModel.loadCards(this.getActivity());
    }

    private Bundle buildPickerArguments() {
        // Asks the picker for a single original image: no crop, save, pre-compression or videos,
        // with pre-decoding on and function buttons hidden. 16 is only the bundle's initial
        // capacity.
        Bundle bundle = new Bundle(16);
        bundle.putBoolean("is_start_for_result", true);
        bundle.putBoolean("album_need_crop", false);
        bundle.putBoolean("album_need_pre_compress", false);
        bundle.putBoolean("album_need_pre_decode", true);
        bundle.putBoolean("send_origin_picture", true);
        bundle.putBoolean("album_need_save", false);
        bundle.putBoolean("video_compress", false);
        bundle.putBoolean("album_show_video", false);
        bundle.putBoolean("album_hide_function_button", true);
        bundle.putBoolean("album_single", true);
        // Under this feature flag the button label comes from ResourceUtils rather than the
        // fragment's own getString.
        if (ConferenceFeatureFlags.isVbGetStringCrashFixEnabled()) {
            bundle.putString("intent_key_send_btn_name", ResourceUtils.getString(R.string.sure));
        } else {
            bundle.putString("intent_key_send_btn_name", this.getString(R.string.sure));
        }
        return bundle;
    }

    final void openAlbumPicker() {
        // Request code 1000 is the value onActivityResult checks.
        MainModuleInterface.getInstance().startAlbumForResult(this.getActivity(), 1000, this.buildPickerArguments());
    }

    @Override
    public void onInitFinish(boolean success, String error) {
        DDLog.debug(TAG, unnamed.StringUtils.concat("TeleVBFragment onInitFinish:", String.valueOf(success), " ", error));
        // initFinished becomes true even when init fails, so later applyCard calls no longer show
        // the full loader.
        this.initFinished = true;
        this.fullLoadingView.setVisibility(View.GONE);
        if (!success) {
            // The toast needs a live activity. The error report with code -1 and the vb_init_fail
            // event, carrying the message when non-empty, are sent regardless.
            if (ActivityUtils.isActivityAlive(this.getActivity())) {
                DtToastTool.show(ResourceUtils.getString(R.string.dt_conf_virtual_load_failed), Toast.LENGTH_SHORT);
            }
            VirtualBgErrorReporter.report(-1, error);
            Map<String, String> data = new HashMap<String, String>();
            if (!TextUtils.isEmpty(error)) {
                data.put("msg", error);
            }
            EventTracker2.trackEvent("vb_init_fail", data);
        }
    }

    @Override
    public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
        // Only the Ended state is handled: the host's end page is shown when the host provides
        // one, otherwise the activity is finished if the fragment is still attached.
        if (newState == IConfSession.ConfState.Ended) {
            if (this.confPageCallback != null) {
                this.confPageCallback.showEndPage(this.confSession);
            } else if (this.getActivity() != null) {
                this.getActivity().finish();
            }
        }
    }

    @Override
    public void onRemove(final int index, final UserVBCard card) {
        // Deletion asks for confirmation first; cancelling only dismisses the dialog.
        DDAppCompatAlertDialog.Builder builder = DialogBuilders.create(this.getContext());
        builder.setMessage(this.getContext().getString(R.string.dt_conf_virtual_delete_question)).setPositiveButton(this.getContext().getString(R.string.dt_conf_virtual_delete), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DDLog.log(TAG, " delete card path = " + card.localPath);
                TeleVBAdapter vbAdapter = TeleVBFragment.this.adapter;
                // cards is the adapter's static list, and remove returns the removed card. If that
                // card was selected, the first remaining card is marked selected and sent through
                // the item click listener, which is this fragment, so it is also applied;
                // otherwise the list just redraws.
                if (TeleVBAdapter.cards.remove(index).selected) {
                    // 删除的是当前选中的背景，改为选中第一个
                    TeleVBAdapter.cards.get(0).selected = true;
                    if (vbAdapter.itemClickListener != null) {
                        vbAdapter.itemClickListener.onItemClick(TeleVBAdapter.cards.get(0));
                    }
                } else {
                    vbAdapter.notifyDataSetChanged();
                }
                // When the last user card is gone, the default card added with the first one is
                // removed too.
                if (TeleVBAdapter.getUserCardCount() == 0) {
                    TeleVBFragment.this.adapter.removeDefaultCard();
                }
                // The file is deleted on the IO scheduler only when the path is non-empty and the
                // file exists. The boolean result picks the success or failure toast on the main
                // thread, and an error shows a generic failure toast. The list entry is already
                // gone before this result arrives.
                AsyncHelper.fromCallable((Callable)(new Callable() {
                    public Object call() throws Exception {
                        if (!TextUtils.isEmpty(card.localPath)) {
                            java.io.File imageFile = new java.io.File(card.localPath);
                            DDLog.debug(TAG, "delete BgImageName = " + card.localPath + ", getAbsolutePath() = " + imageFile.getAbsolutePath());
                            if (imageFile.exists()) {
                                return com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(imageFile);
                            }
                        }
                        return false;
                    }
                })).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread()).subscribe(new Consumer() {
                    public void accept(Object object) throws Exception {
                        if ((Boolean)object) {
                            ActivityUtils.showToast(R.string.dt_common_delete);
                        } else {
                            ActivityUtils.showToast(R.string.dt_conf_virtual_card_delete_dialog_fail);
                        }
                    }
                }, new Consumer() {
                    public void accept(Object object) throws Exception {
                        ActivityUtils.showToast("删除失败");
                    }
                });
            }
        }).setNegativeButton(this.getContext().getString(R.string.dt_common_cancel), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (!builder.isActivityFinishing()) {
            builder.show();
        }
    }

    /**
     * Gives each card a right gap of normalSpacing and the last card a gap of lastSpacing, with no
     * other margins; built with one dp and six dp, so six dp follow the last card.
     */
    final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int lastSpacing;
        private final int normalSpacing;

        SpacingItemDecoration(int normalSpacing, int lastSpacing) {
            this.normalSpacing = normalSpacing;
            this.lastSpacing = lastSpacing;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = this.normalSpacing;
            outRect.bottom = 0;
            outRect.top = 0;
            parent.getChildLayoutPosition(view);
            // The last position is read from the adapter's current count, so after a card is added
            // or removed the larger gap moves to the new last item once offsets are recomputed.
            if (parent.getChildLayoutPosition(view) == TeleVBFragment.this.adapter.getItemCount() - 1) {
                outRect.right = this.lastSpacing;
            }
        }
    }

    @Override
    public String getPageName() {
        return "Meetings_Room_SetVirtualBackground";
    }

    @Override
    public String getPageSpmCnt() {
        return "a21hs.b30270741";
    }
}
