/*
 * Shows a horizontal list of virtual-background cards for a video conference and applies the one
 * the user picks to the session's VirtualBackgroundService. onViewCreated builds the list and
 * adapter, and onActivityCreated wires the view model's cards into the adapter, takes the
 * conference session from the host activity and subscribes to its activity results. Taps flow from
 * onItemClick to selectCard to applyBackground, while album picks flow from openAlbum through
 * onActivityResult, which checks the image size, saves a sampled copy off the main thread, then
 * adds and selects a new card. onItemClick, onActivityResult and onRemove all read and change the
 * adapter's static card list and user-card count, so a card added or removed in one path is seen
 * by the others.
 */
package com.alibaba.android.teleconf.mozi.v3.video.vbackground;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.virtualbg.IVBInitListener;
import com.alibaba.android.mozisdk.conf.virtualbg.IVBReviewListener;
import com.alibaba.android.mozisdk.conf.virtualbg.VirtualBackgroundService;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.biz.beautify.BeautifyViewContext;
import com.alibaba.android.teleconf.mozi.biz.videoeffect.IVideoEffectView;
import com.alibaba.android.teleconf.mozi.biz.videoeffect.VideoEffectType;
import com.alibaba.android.teleconf.mozi.v3.conf.running.ConfPageCallback;
import com.alibaba.android.teleconf.mozi.v3.conf.running.IBackPressConsumer;
import com.alibaba.android.teleconf.mozi.v3.video.vbackground.model.TeleVBCardType;
import com.alibaba.android.teleconf.mozi.v3.video.vbackground.model.TeleVBViewModel;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.selrovel.protocol.util.StringUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.BitmapUtils;
import unnamed.ConferenceFeatureFlags;
import unnamed.DialogBuilders;
import unnamed.EventTracker2;
import unnamed.JsonUtils3;
import unnamed.NotifyManager;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds3;
import unnamed.ResourceUtils;
import unnamed.VirtualBgPrefs;
import unnamed.SessionGrayFlags;
import unnamed.VirtualBgCard;
import unnamed.UserVBCard;
import unnamed.PictureVBCard;
import unnamed.DefaultVBCards;
import unnamed.ViewUtils;
import unnamed.VirtualBgFiles;
import unnamed.VirtualBgImageSaver;
import unnamed.VirtualBgErrorReporter;
import unnamed.AsyncHelper;
import unnamed.ObservableHelper;
import unnamed.IoScheduler;
import unnamed.MainThreadScheduler;

/**
 * Listens both to the list (item clicks and removal requests) and to the background service
 * (engine init and image review), and receives album results through the host activity rather than
 * the fragment's own result callback.
 */
public class TeleVideoEffectVBFragment extends DingtalkBaseFragment
        implements View.OnClickListener, IVBInitListener, IVBReviewListener,
                IBackPressConsumer, IVirtualBackgroundHost.ActivityResultListener, TeleVBAdapter.OnCardRemoveListener,
                TeleVBAdapter.OnItemClickListener {
    private static final String TAG = "TeleVBFragment";
    private ConfPageCallback pageCallback;
    private RecyclerView recyclerView;
    TeleVBAdapter adapter;
    TeleVBViewModel viewModel;
    private boolean closeEnabled;
    /**
     * Stays null unless the host implements IVirtualBackgroundHost; then every service call is
     * skipped and selectCard shows a failure toast instead.
     */
    private IConfSession confSession;
    /**
     * Set only by newInstance; onItemClick calls it on every tap, so the fragment must be built
     * through newInstance.
     */
    private IVideoEffectView effectView;
    private BeautifyViewContext beautifyContext;
    private boolean sessionReady;

    /**
     * Fills the fields directly instead of through an arguments Bundle.
     */
    public static TeleVideoEffectVBFragment newInstance(BeautifyViewContext context, IVideoEffectView effectView) {
        TeleVideoEffectVBFragment videoEffectFragment = new TeleVideoEffectVBFragment();
        videoEffectFragment.effectView = effectView;
        videoEffectFragment.beautifyContext = context;
        return videoEffectFragment;
    }

    @Override
    public final int getLayoutId() {
        return ResourceIds3.LayoutResources.fragment_tele_beautify_panel_list;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the view model and its card list live as long as the
        // fragment does.
        viewModel = ViewModelProviders.of(this).get(TeleVBViewModel.class);
        recyclerView = view.findViewById(ResourceIds3.IdResources.beautify_panel_list);
        adapter = new TeleVBAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Left padding of dp10 and top padding of dp16; the right and bottom edges get none, so
        // trailing space comes from the item decoration.
        recyclerView.setPadding(getResources().getDimensionPixelOffset(ResourceIds3.DimenResources.dp10), getResources().getDimensionPixelOffset(ResourceIds3.DimenResources.dp16), 0, 0);
        int spacing = getResources().getDimensionPixelOffset(ResourceIds3.DimenResources.dp2);
        int lastItemSpacing = getResources().getDimensionPixelOffset(ResourceIds3.DimenResources.dp6);
        // Each item gets a dp2 gap on its right and the last item a dp6 gap, as worked out in
        // SpacingItemDecoration.
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, lastItemSpacing));
        recyclerView.setAdapter(adapter);
        // The adapter calls back into onItemClick and onRemove through these two fields, and
        // onRemove uses itemClickListener again to reselect a card.
        adapter.itemClickListener = this;
        adapter.cardRemoveListener = this;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof TeleVideoConfActivity) {
            this.closeEnabled = false;
        }
        // Each list the view model emits replaces the adapter's cards; the observer is tied to
        // this fragment's lifecycle.
        this.viewModel.cards.observe(this, new Observer<List<VirtualBgCard>>() {
            @Override
            public void onChanged(List<VirtualBgCard> cards) {
                adapter.setCards(cards);
            }
        });
        // The loaded cards reach the adapter through the observer above; onInvalidImageFileDeleted
        // calls this again to refresh the list.
        this.viewModel.loadCards(this.getContext());
        if (this.getActivity() instanceof IVirtualBackgroundHost) {
            // The session is read once here and kept for the fragment's life; onResume, onPause,
            // selectCard and applyBackground all depend on it.
            this.confSession = ((IVirtualBackgroundHost)this.getActivity()).getConfSession();
            ((IVirtualBackgroundHost)this.getActivity()).addActivityResultListener(this);
        }
        if (this.getActivity() instanceof ConfPageCallback) {
            this.pageCallback = (ConfPageCallback)this.getActivity();
        }
        // Decides whether applyBackground runs at once or is deferred into an Action run by the
        // background chain in selectCard.
        this.sessionReady = SessionGrayFlags.isVirtualBgRefactorEnabled(this.confSession);
    }

    /**
     * Runs on every resume, so segmentation is pre-initialised again and the init listener is
     * re-added each time the panel comes back.
     */
    public void onResume() {
        super.onResume();
        if (this.confSession != null) {
            VirtualBackgroundService service = this.confSession.getAPI(VirtualBackgroundService.class);
            if (service != null) {
                service.preInitSegment();
                service.addVBInitListener(this);
                // The review listener is added only when this gray key is on; onPause checks the
                // same key, so the add and the remove stay paired as long as the key does not
                // change in between.
                if (this.confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.VIRTUAL_BACKGROUND_SECURITY_REVIEW_ENABLED)) {
                    service.addVBSecurityReviewListener(this);
                }
            }
        }

    }

    /**
     * Mirror of onResume: the listeners are dropped while the fragment is paused, so onInitFinish
     * and onInvalidImageFileDeleted are not delivered then.
     */
    public void onPause() {
        super.onPause();
        if (this.confSession != null) {
            VirtualBackgroundService service = this.confSession.getAPI(VirtualBackgroundService.class);
            if (service != null) {
                service.removeVBInitListener(this);
                if (this.confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.VIRTUAL_BACKGROUND_SECURITY_REVIEW_ENABLED)) {
                    service.removeVBSecurityReviewListener(this);
                }
            }
        }

    }

    /**
     * Clicks within the fast-click window are ignored; otherwise popping the back stack closes the
     * panel.
     */
    public void onClick(View view) {
        if (!ViewUtils.isFastClick()) {
            this.getFragmentManager().popBackStack();
        }
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Undoes the registration made in onActivityCreated so the host no longer sends album results
     * to a destroyed fragment.
     */
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof IVirtualBackgroundHost) {
            ((IVirtualBackgroundHost)getActivity()).removeActivityResultListener(this);
        }
    }

    public String getPageName() {
        return "Meetings_Room_SetVirtualBackground";
    }

    public String getPageSpmCnt() {
        return "a21hs.b30270741";
    }

    public Map<String, String> getPageArgs() {
        return EventTracker2.buildPageArgs(ConfEngine.Companion.getInstance().getConfState());
    }

    /**
     * Consumes the back press only while the panel is visible; otherwise returns false so the host
     * handles it.
     */
    public boolean onBackPressed() {
        if (this.isVisible()) {
            this.getFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Sends each tap down one of three branches: NONE, INNER_PIC and USER_CUSTOM_PIC cards can be
     * selected, ADD_MENU opens the album or a limit dialog, and any other type only reaches the
     * tracking at the end.
     */
    public void onItemClick(VirtualBgCard card) {
        if (card.getType() != TeleVBCardType.NONE && card.getType() != TeleVBCardType.INNER_PIC && card.getType() != TeleVBCardType.USER_CUSTOM_PIC) {
            if (card.getType() == TeleVBCardType.ADD_MENU) {
                // The cap is 12 user cards: with 11 the album opens, and with 12 or more the limit
                // dialog is shown instead.
                boolean isCardsFull = TeleVBAdapter.getUserCardCount() >= 12;
                if (!isCardsFull) {
                    EventTracker2.trackClick("add");
                    this.openAlbum();
                } else {
                    EventTracker2.trackClick("limit");
                    DDAppCompatAlertDialog.Builder builder = DialogBuilders.createBuilder(this.getContext());
                    builder.setMessage(this.getContext().getString(ResourceIds3.StringIds.dt_conf_virtual_support_localresource_max_count)).setPositiveButton(this.getContext().getString(ResourceIds3.StringIds.dt_common_i_know), new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // The dialog is not shown while the activity is finishing.
                    if (!builder.isActivityFinishing()) {
                        builder.show();
                    }
                }
            }
        } else {
            TeleVBAdapter cardAdapter = this.adapter;
            boolean isSelect = false;
            if (card instanceof PictureVBCard) {
                PictureVBCard cardItemData = (PictureVBCard)card;
                if (!cardItemData.downloaded) {
                    // a picture that is not downloaded yet starts its download instead of being selected
                    if (!cardItemData.downloading) {
                        EventTracker2.trackClick("downloadPicture");
                        cardItemData.downloading = true;
                        VirtualBgFiles.download(cardItemData.name, cardItemData.url, cardAdapter.createDownloadCallback(cardItemData));
                        // Redraws the list after the card's downloading flag changes.
                        cardAdapter.notifyDataSetChanged();
                    }
                    isSelect = false;
                } else {
                    // Marks the card as selected in the list first, and selectCard below then
                    // applies it to the session.
                    cardAdapter.selectCard(card.name);
                    isSelect = true;
                }
            } else {
                cardAdapter.selectCard(card.name);
                isSelect = true;
            }
            // Tracking of the choice happens only when a card was actually selected, not when a
            // download was started.
            if (isSelect) {
                this.selectCard(card);
                if (card.getType() == TeleVBCardType.NONE) {
                    EventTracker2.trackClick("clickNone");
                } else {
                    EventTracker2.trackClick("clickPicture");
                }
            }
        }
        // This tracking and the effect-changed notice run for every tap, including the add button
        // and pictures that are still downloading.
        HashMap<String, String> trackArgs = new HashMap<>();
        if (card != null) {
            trackArgs.put("type", String.valueOf(card.getType()));
        }
        effectView.notifyEffectChanged(VideoEffectType.VirtualBg, true);
        EventTracker2.trackPageClick(this.getPageSpmCnt(), "virtual_background_item", trackArgs);
    }

    /**
     * Applies a card to the session and records the choice; with no session it only shows a
     * failure toast and returns before any tracking.
     */
    public final void selectCard(final VirtualBgCard card) {
        if (confSession != null) {
            // When sessionReady is true, applyBackground runs at once on the caller's thread.
            if (sessionReady) {
                applyBackground(card);
            } else {
                // The captured card is applied only once the background chain completes the Action.
                // Tracking below runs immediately, so it may be logged before the background
                // changes.
                ObservableHelper.complete().observeOn(IoScheduler.background()).subscribe(new Action() {
                    @Override
                    public final void run() {
                        TeleVideoEffectVBFragment.this.applyBackground(card);
                    }
                });
            }
        } else {
            NotifyManager.getInstance().commonNotify(ResourceIds3.StringIds.conf_txt_video_action_fail_toast);
            return;
        }
        // The tracking args use String.valueOf, so a null name or image path is logged as the text
        // "null".
        HashMap<String, String> trackArgs = new HashMap<>();
        if (card != null) {
            trackArgs.put("type", String.valueOf(card.getType()));
            trackArgs.put("bgImageName", String.valueOf(card.name));
            trackArgs.put("bgImagePath", String.valueOf(card.getImagePath()));
        }

        EventTracker2.trackPageClick(getPageSpmCnt(), "virtual_background_set", trackArgs);
        DDLog.d(TAG, StringUtils.getAppendString("BTN_VIRTUAL_BACKGROUND_ITEM trackArgs:", JsonUtils3.toJsonString(trackArgs)));
    }

    /**
     * Picks the value for the service from the card type, turns the NONE card's name into an empty
     * string, then saves the choice. If the resolved name is empty (for example a picture card
     * with no image path), nothing is set and nothing is saved.
     */
    private void applyBackground(VirtualBgCard card) {
        DDLog.d(TAG, "set BgImageName = " + card.name);
        if (confSession != null) {
            VirtualBackgroundService service = confSession.getAPI(VirtualBackgroundService.class);
            if (service != null) {
                // picture cards are applied by path, the others by name
                String name;
                // Example: an INNER_PIC card whose image path is /x/bg.jpg sends /x/bg.jpg to the
                // service, while a NONE card sends its card name and is then turned into an empty
                // string.
                if (card.getType() != TeleVBCardType.USER_CUSTOM_PIC  &&  card.getType() != TeleVBCardType.INNER_PIC) {
                    name = card.name;
                } else {
                    name = card.getImagePath();
                }
                if (!TextUtils.isEmpty(name)) {
                    // an empty name clears the virtual background
                    if((TeleVBCardType.NONE.getCardName()).equals(name))
                    {
                        name = "";
                    }
                    service.setSelectedVirtualBg(name);
                    // The app-context preference gets the value actually sent to the service, and
                    // only when this session flag is on.
                    if(SessionGrayFlags.isVirtualBgFixEnabled(confSession)) {
                        VirtualBgPrefs.setImageName(AppContextHolder.getInstance().getContext(), name);
                    }
                    // This key always stores card.name, even for picture cards that were applied
                    // by path and for NONE, whose service value was emptied.
                    PreferenceHelper.putString("user_set_virtual_bg_image_name", card.name);
                    DDLog.d(TAG, "setSelectedVirtualBg:" + card.name);
                }
            }
        }
    }


    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // 1000 is the request code passed by openAlbum. Other
        // requests and cancelled picks are ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && 1000 == requestCode && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                try {
                    // Only the first picked result is used, which matches the single-pick option
                    // in buildAlbumOptions. A missing or empty list throws here and ends in the
                    // catch below, which shows the load-failed toast.
                    List<PhotoPickResult> photoPickResult = (List)extras.getSerializable("com.workapp.choose.pictire.from.album.results");
                    final String imagePath = ((PhotoPickResult)photoPickResult.get(0)).originUrl;
                    if (TextUtils.isEmpty(imagePath)) {
                        return;
                    }

                    // Unsupported formats are rejected with their own toast before the image is
                    // decoded for its size.
                    if (VirtualBgFiles.isSupportedImage(imagePath)) {
                        Point imageSize = BitmapUtils.getImageSize(imagePath);
                        // A width or height of zero or less means the size could not be read, and
                        // the load-failed toast is shown.
                        if (imageSize.x > 0 && imageSize.y > 0) {
                            DDLog.d(TAG, "set BgImageName w " + imageSize.x + ", h = " + imageSize.y);
                            // Either side above 4096 rejects the image: for example 5000x3000
                            // shows this dialog and returns without saving anything.
                            if (imageSize.x > 4096 || imageSize.y > 4096) {
                                DDAppCompatAlertDialog.Builder builder = DialogBuilders.createBuilder(this.getContext());
                                // without an activity the prompt only confirms instead of offering a new choice
                                boolean showRechoice = !ConferenceFeatureFlags.isVbGetStringCrashFixEnabled() || this.getActivity() != null;
                                builder.setMessage(this.getContext().getString(ResourceIds3.StringIds.dt_conf_virtual_imgpix_outof_max)).setPositiveButton(this.getContext().getString(showRechoice ?
                                        ResourceIds3.StringIds.dt_conf_virtual_rechoice :
                                        ResourceIds3.StringIds.dt_common_sure), new OversizeImageConfirmListener(this, showRechoice)).setNegativeButton(this.getContext().getString(ResourceIds3.StringIds.dt_common_cancel), new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                if (!builder.isActivityFinishing()) {
                                    builder.show();
                                }
                                return;
                            }

                            // Both sides under 750 only warns, and saving continues: 700x740 shows
                            // this dialog, while 700x800 does not. Because of the return above,
                            // this dialog and the one above can never both appear.
                            if (imageSize.x < 750 && imageSize.y < 750) {
                                DDAppCompatAlertDialog.Builder builder1 = DialogBuilders.createBuilder(this.getContext());
                                builder1.setMessage(this.getContext().getString(ResourceIds3.StringIds.dt_conf_virtual_imgpix_lessthan_min)).setPositiveButton(this.getContext().getString(ResourceIds3.StringIds.dt_common_i_know), new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                if (!builder1.isActivityFinishing()) {
                                    builder1.show();
                                }
                            }

                            // Builds the save path in the background directory and writes a
                            // sampled copy on the io scheduler; the result is handled on the main
                            // thread.
                            AsyncHelper.fromCallable(new Callable() {
                                public final Object call() throws Exception {
                                    String extName = VirtualBgImageSaver.getExtName(imagePath);
                                    DDLog.d(TeleVideoEffectVBFragment.TAG, "set BgImageName extName = " + extName + ", imagePath = " + imagePath);
                                    String savePath = VirtualBgFiles.getBgDir(TeleVideoEffectVBFragment.this.getContext()) + VirtualBgFiles.createFileName(extName);
                                    DDLog.i(TeleVideoEffectVBFragment.TAG, "set BgImageName savePath = " + savePath);
                                    String newImagePath = VirtualBgImageSaver.saveWithSampling(imagePath, savePath, TeleVideoEffectVBFragment.this.getContext());
                                    DDLog.i(TeleVideoEffectVBFragment.TAG, "set BgImageName savePath = " + newImagePath + " with sampling");
                                    return newImagePath;
                                }
                            }).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread()).subscribe(new Consumer() {
                                public final void accept(Object result) throws Exception {
                                    String filePath = (String)result;
                                    // An empty result path adds nothing, and the user is not told.
                                    if (!TextUtils.isEmpty(filePath)) {
                                        VirtualBgCard card = TeleVBViewModel.createUserCard(filePath);
                                        // When the first user card is added, a default card is
                                        // added ahead of it; onRemove removes that default card
                                        // again once the user-card count drops back to zero.
                                        if (TeleVBAdapter.getUserCardCount() == 0) {
                                            TeleVideoEffectVBFragment.this.adapter.addCard(DefaultVBCards.create(), false);
                                        }
                                        TeleVideoEffectVBFragment.this.adapter.addCard(card, true);
                                        // The new card is applied to the session at once through
                                        // the same path as a tap.
                                        TeleVideoEffectVBFragment.this.selectCard(card);
                                    }
                                }
                            }, new Consumer() {
                                public final void accept(Object error) {
                                    ActivityUtils.showToast(ResourceIds3.StringIds.dt_conf_virtual_load_failed);
                                }
                            });
                        } else {
                            ActivityUtils.showToast(ResourceIds3.StringIds.dt_conf_virtual_load_failed);
                        }
                    } else {
                        ActivityUtils.showToast(ResourceIds3.StringIds.dt_conf_virtual_card_add_pic_format_no_support_toast);
                    }
                } catch (Exception e) {
                    DDLog.e(TAG, "saveUserSelectPicture e : " + e.toString());
                    ActivityUtils.showToast(ResourceIds3.StringIds.dt_conf_virtual_load_failed);
                }
            }
        }

    }

    /**
     * Called back by the image-review service; the card list is reloaded only while the activity
     * is active, and the observer in onActivityCreated then refreshes the adapter.
     */
    public void onInvalidImageFileDeleted() {
        if (!ActivityUtils.isActivityActive(getActivity())) {
            return;
        }

        DDLog.d(TAG, "onInvalidImageFileDeleted refresh cards");
        viewModel.loadCards(getActivity());
    }

    /**
     * Asks the album for one original picture with no crop, pre-compression or saving, and with
     * videos hidden.
     */
    private Bundle buildAlbumOptions() {
        Bundle options = new Bundle(16);
        options.putBoolean("is_start_for_result", true);
        options.putBoolean("album_need_crop", false);
        options.putBoolean("album_need_pre_compress", false);
        options.putBoolean("album_need_pre_decode", true);
        options.putBoolean("send_origin_picture", true);
        options.putBoolean("album_need_save", false);
        options.putBoolean("video_compress", false);
        options.putBoolean("album_show_video", false);
        options.putBoolean("album_hide_function_button", true);
        options.putBoolean("album_single", true);
        // With this flag on, the button label is read through ResourceUtils; otherwise the
        // fragment's getString is used, which needs the fragment to be attached to a context.
        if (ConferenceFeatureFlags.isVbGetStringCrashFixEnabled()) {
            options.putString("intent_key_send_btn_name", ResourceUtils.getString(ResourceIds3.StringIds.sure));
        } else {
            options.putString("intent_key_send_btn_name", getString(ResourceIds3.StringIds.sure));
        }
        return options;
    }

    /**
     * Request code 1000 is the value onActivityResult checks for; the album is started on the
     * activity, and its result comes back to this fragment through the host listener.
     */
    final void openAlbum() {
        MainModuleInterface.getInstance().startAlbumForResult(getActivity(), 1000, this.buildAlbumOptions());
    }

    /**
     * An inner class, so it reads the outer adapter's live item count for every item it lays out.
     */
    final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;
        private final int lastItemSpacing;

        SpacingItemDecoration(int spacing, int lastItemSpacing) {
            this.spacing = spacing;
            this.lastItemSpacing = lastItemSpacing;
        }

        /**
         * Example: with 5 items, positions 0 to 3 get a right offset of spacing and position 4
         * gets lastItemSpacing; the other three sides are always 0.
         */
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = this.spacing;
            outRect.bottom = 0;
            outRect.top = 0;
            parent.getChildLayoutPosition(view);
            // the last item gets its own trailing gap
            if (parent.getChildLayoutPosition(view) == TeleVideoEffectVBFragment.this.adapter.getItemCount() - 1) {
                outRect.right = this.lastItemSpacing;
            }

        }
    }

    /**
     * Only the first call flips the adapter's initFinished flag and redraws; later calls skip
     * that.
     */
    public void onInitFinish(boolean success, String reason) {
        DDLog.d(TAG, unnamed.StringUtils.concat("TeleVBFragment onInitFinish:", String.valueOf(success), " ", reason));
        if (!this.adapter.initFinished) {
            this.adapter.initFinished = true;
            adapter.notifyDataSetChanged();
        }
        // On failure, the toast appears only while the activity is active, but the error report
        // and the vb_init_fail event are always sent; an empty reason leaves msg out of the event
        // args.
        if (!success) {
            if (ActivityUtils.isActivityActive(getActivity())) {
                DtToastTool.show(ResourceUtils.getString(ResourceIds3.StringIds.dt_conf_virtual_load_failed), 0);
            }

            VirtualBgErrorReporter.report(-1, reason);
            HashMap<String, String> args = new HashMap<>();
            if (!TextUtils.isEmpty(reason)) {
                args.put("msg", reason);
            }
            EventTracker2.trackEvent("vb_init_fail", args);
        }
    }

    /**
     * Nothing is removed until the user confirms in the dialog; cancelling only dismisses it.
     */
    public void onRemove(final int position, final UserVBCard card) {
        DDAppCompatAlertDialog.Builder builder = DialogBuilders.createBuilder(this.getContext());
        builder.setMessage(this.getContext().getString(ResourceIds3.StringIds.dt_conf_virtual_delete_question)).setPositiveButton(this.getContext().getString(ResourceIds3.StringIds.dt_conf_virtual_delete), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DDLog.i(TeleVideoEffectVBFragment.TAG, " delete card path = " + card.localPath);
                TeleVBAdapter adapter = TeleVideoEffectVBFragment.this.adapter;
                // Removes the card at the adapter's position from the shared static list, so the
                // position must still match that list when the user confirms.
                VirtualBgCard deleteCard = TeleVBAdapter.cards.remove(position);
                // removing the selected card selects the first one instead
                if (deleteCard.selected) {
                    TeleVBAdapter.cards.get(0).selected = true;
                    if (adapter.itemClickListener != null) {
                        adapter.itemClickListener.onItemClick(TeleVBAdapter.cards.get(0));
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }

                // Mirrors the default-card insertion in onActivityResult, once the last user card
                // is gone.
                if (TeleVBAdapter.getUserCardCount() == 0) {
                    TeleVideoEffectVBFragment.this.adapter.removeDefaultCard();
                }

                // Deletes the image file on the io scheduler. The result is false when the path is
                // empty or the file no longer exists. The card has already left the list, so a
                // failed delete is reported only by the toast.
                AsyncHelper.fromCallable(new Callable() {
                    public final Object call() throws Exception {
                        if (!TextUtils.isEmpty(card.localPath)) {
                            File file = new File(card.localPath);
                            DDLog.d(TeleVideoEffectVBFragment.TAG, "delete BgImageName = " + card.localPath + ", getAbsolutePath() = " + file.getAbsolutePath());
                            if (file.exists()) {
                                return com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(file);
                            }
                        }

                        return false;
                    }
                }).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread()).subscribe(new Consumer() {
                    public final void accept(Object deleted) throws Exception {
                        if ((Boolean)deleted) {
                            ActivityUtils.showToast(ResourceIds3.StringIds.dt_common_delete);
                        } else {
                            ActivityUtils.showToast(ResourceIds3.StringIds.dt_conf_virtual_card_delete_dialog_fail);
                        }

                    }
                }, new Consumer() {
                    public final void accept(Object error) {
                        ActivityUtils.showToast(ResourceIds3.StringIds.dt_conf_virtual_card_delete_dialog_fail);
                    }
                });
            }
        }).setNegativeButton(this.getContext().getString(ResourceIds3.StringIds.dt_common_cancel), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (!builder.isActivityFinishing()) {
            builder.show();
        }
    }

    /**
     * Static nested class holding the fragment, used for the positive button of the oversize-image
     * dialog.
     */
    private static final class OversizeImageConfirmListener implements DialogInterface.OnClickListener {
        final TeleVideoEffectVBFragment fragment;
        final boolean showRechoice;

        OversizeImageConfirmListener(TeleVideoEffectVBFragment fragment, boolean showRechoice) {
            this.fragment = fragment;
            this.showRechoice = showRechoice;
        }

        /**
         * When showRechoice is false the button only dismisses the dialog; otherwise it reopens
         * the album, unless the flag is on and the activity is no longer active.
         */
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (showRechoice) {
                if (ConferenceFeatureFlags.isVbRechoiceNpeFixEnabled() && !ActivityUtils.isActivityActive(fragment.getActivity())) {
                    DDLog.d("TeleVBFragment", "showTooBigPicPrompt reChoice Activity not active!");
                    return;
                }
                fragment.openAlbum();
            }
        }
    }
}
