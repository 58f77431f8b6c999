// Stand-in for the meeting server's group photo and snapshot services with their RPC client: group
// photos are kept in memory per conference. Starting one asks the conference's members for a
// snapshot (a push on the snapshot channel); each snapshot reported is kept as that member's photo,
// and once every asked snapshot is reported the photo is collected (a push on the group photo
// channel). A merge composes the members' pictures into one image (a grid of as many columns as the
// layout template names), stores it in the media store and marks the photo merged under the image's
// media id. Answers come on the main thread.
package com.alibaba.android.teleconf.sdk.idl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.RequestCallback;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class InMemoryGroupPhotoServer implements MoziGroupPhotoAppI, MoziSnapshotAppI {

    static final String CHANNEL = "mozi.channel";
    static final int TYPE_SNAPSHOT = 101001;
    static final int TYPE_GROUP_PHOTO = 101002;
    static final long COLLECT_SECONDS = 60L;
    static final int PHOTO_SIZE = 720;
    static final int PAGE_SIZE = 20;

    /** A group photo as the server keeps it. */
    static final class GroupPhoto {
        final MoziGroupPhotoInfoModel info = new MoziGroupPhotoInfoModel();
        /** Snapshot task id -> the member asked for it. */
        final Map<String, String> askedSnapshots = new LinkedHashMap<>();
        final Map<String, String> nicks = new LinkedHashMap<>();
        final Map<String, MoziUserImageModel> images = new LinkedHashMap<>();
        final List<String> reported = new ArrayList<>();
    }

    /** Conference id -> its group photos, oldest first. */
    private static final Map<String, List<GroupPhoto>> PHOTOS = new LinkedHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void startGroupPhoto(MoziStartGroupPhotoModel model, RequestCallback<? super MoziStartGroupPhotoResultModel> callback) {
        IConfSession session = activeSession(model == null ? null : model.conferenceId);
        if (session == null) {
            fail(callback, "404", "conference not found");
            return;
        }
        GroupPhoto photo = new GroupPhoto();
        List<MoziSnapshotStatusChangeModel> asks = new ArrayList<>();
        synchronized (PHOTOS) {
            photo.info.conferenceId = model.conferenceId;
            photo.info.groupPhotoId = UUID.randomUUID().toString();
            photo.info.photographerId = session.getSelf() == null ? null : session.getSelf().getUid();
            photo.info.startTime = System.currentTimeMillis();
            photo.info.effectiveDuration = COLLECT_SECONDS;
            photo.info.status = 0;
            photo.info.version = 0L;
            photo.info.groupPhotoCount = 0;
            List<GroupPhoto> list = PHOTOS.get(model.conferenceId);
            if (list == null) {
                list = new ArrayList<>();
                PHOTOS.put(model.conferenceId, list);
            }
            list.add(photo);
            // Only the members on this device can be asked: the signed-in one.
            ConfMember self = session.getSelf();
            MoziSnapshotStatusChangeModel ask = new MoziSnapshotStatusChangeModel();
            ask.conferenceId = model.conferenceId;
            ask.snapShotInfo = new MoziSnapshotInfoModel();
            ask.snapShotInfo.snapshotTaskId = UUID.randomUUID().toString();
            ask.snapShotInfo.photoResolution = new MoziPhotoResolutionModel();
            ask.snapShotInfo.photoResolution.width = PHOTO_SIZE;
            ask.snapShotInfo.photoResolution.height = PHOTO_SIZE;
            ask.snapShotInfo.encodeFormat = "jpg";
            ask.snapShotInfo.status = 0;
            photo.askedSnapshots.put(ask.snapShotInfo.snapshotTaskId, self == null ? null : self.getUid());
            photo.nicks.put(ask.snapShotInfo.snapshotTaskId, self == null || self.getAgent() == null ? null : self.getAgent().userNick);
            asks.add(ask);
        }
        MoziStartGroupPhotoResultModel result = new MoziStartGroupPhotoResultModel();
        result.groupPhotoId = photo.info.groupPhotoId;
        result.effectiveDuration = photo.info.effectiveDuration;
        answer(callback, result);
        push(TYPE_SNAPSHOT, asks);
    }

    @Override
    public void queryLastGroupPhoto(MoziQueryLastGroupPhotoModel model, RequestCallback<? super MoziQueryLastGroupPhotoResult> callback) {
        MoziQueryLastGroupPhotoResult result = new MoziQueryLastGroupPhotoResult();
        synchronized (PHOTOS) {
            List<GroupPhoto> list = model == null ? null : PHOTOS.get(model.conferenceId);
            for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
                MoziGroupPhotoInfoModel info = list.get(i).info;
                if (info.photographerId != null && info.photographerId.equals(model.photographerId)) {
                    result.groupPhotoInfo = copy(info);
                    break;
                }
            }
        }
        answer(callback, result);
    }

    @Override
    public void queryUserImages(MoziQueryUserImagesModel model, Callback<? super MoziQueryUserImagesResultModel> callback) {
        MoziQueryUserImagesResultModel result = new MoziQueryUserImagesResultModel();
        synchronized (PHOTOS) {
            GroupPhoto photo = model == null ? null : find(model.conferenceId, model.groupPhotoId);
            if (photo == null) {
                fail(callback, "404", "group photo not found");
                return;
            }
            List<MoziUserImageModel> images = new ArrayList<>(photo.images.values());
            int from = 0;
            try {
                from = model.nextToken == null ? 0 : Integer.parseInt(model.nextToken);
            } catch (NumberFormatException e) {
                fail(callback, "400", "bad token");
                return;
            }
            int to = Math.min(images.size(), Math.max(from, 0) + PAGE_SIZE);
            result.totalCount = images.size();
            result.userImageList = new ArrayList<>(images.subList(Math.min(Math.max(from, 0), to), to));
            result.nextToken = to < images.size() ? String.valueOf(to) : null;
        }
        answer(callback, result);
    }

    @Override
    public void createGroupPhotoImage(MoziCreateGroupPhotoImageModel model, Callback<? super MoziCreateGroupPhotoImageResultModel> callback) {
        MoziCreateGroupPhotoImageResultModel result = new MoziCreateGroupPhotoImageResultModel();
        synchronized (PHOTOS) {
            GroupPhoto photo = model == null ? null : find(model.conferenceId, model.groupPhotoId);
            if (photo == null || photo.info.status == null || (photo.info.status != 1 && photo.info.status != 2)) {
                fail(callback, "400", "group photo not collected");
                return;
            }
            String mediaId;
            try {
                mediaId = merge(new ArrayList<>(photo.images.values()), model.layoutTemplateId);
            } catch (IOException e) {
                fail(callback, "500", "merge failed");
                return;
            }
            photo.info.title = model.title;
            photo.info.mediaId = mediaId;
            photo.info.status = 2;
            photo.info.version = photo.info.version + 1;
            result.groupPhotoInfo = copy(photo.info);
        }
        answer(callback, result);
    }

    @Override
    public void uploadSnapshotInfo(MoziUploadSnapshotInfoModel model, RequestCallback<? super MoziUploadSnapshotInfoResultModel> callback) {
        MoziSnapshotInfoModel snapshot = model == null ? null : model.snapshotInfo;
        List<MoziGroupPhotoStatusChangeModel> changes = new ArrayList<>();
        synchronized (PHOTOS) {
            GroupPhoto photo = snapshot == null ? null : findBySnapshot(snapshot.snapshotTaskId);
            if (photo == null) {
                fail(callback, "404", "snapshot task not found");
                return;
            }
            if (!photo.reported.contains(snapshot.snapshotTaskId)) {
                photo.reported.add(snapshot.snapshotTaskId);
                String uid = photo.askedSnapshots.get(snapshot.snapshotTaskId);
                if (snapshot.status != null && snapshot.status == 1 && snapshot.mediaId != null) {
                    MoziUserImageModel image = new MoziUserImageModel();
                    image.uid = uid;
                    image.nick = photo.nicks.get(snapshot.snapshotTaskId);
                    image.mediaId = snapshot.mediaId;
                    photo.images.put(uid, image);
                    photo.info.groupPhotoCount = photo.images.size();
                }
                if (photo.info.status == 0 && photo.reported.size() >= photo.askedSnapshots.size()) {
                    photo.info.status = photo.images.isEmpty() ? 3 : 1;
                    photo.info.version = photo.info.version + 1;
                    MoziGroupPhotoStatusChangeModel change = new MoziGroupPhotoStatusChangeModel();
                    change.conferenceId = photo.info.conferenceId;
                    change.groupPhotoInfo = copy(photo.info);
                    changes.add(change);
                }
            }
        }
        answer(callback, new MoziUploadSnapshotInfoResultModel());
        push(TYPE_GROUP_PHOTO, changes);
    }

    // ---------------------------------------------------------------- helpers

    /** Draws the pictures into a grid ("portrait_<columns>"), stores it as the uploader does and answers its media id. */
    private static String merge(List<MoziUserImageModel> images, String layoutTemplateId) throws IOException {
        int columns = layoutTemplateId != null && layoutTemplateId.matches("portrait_[1-9]") ? layoutTemplateId.charAt(9) - '0' : 1;
        int cell = PHOTO_SIZE / columns;
        int rows = (images.size() + columns - 1) / columns;
        Bitmap grid = Bitmap.createBitmap(cell * columns, cell * rows, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(grid);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < images.size(); i++) {
            Bitmap picture = BitmapFactory.decodeFile(Uri.parse(MediaIdManager.convertToUrl(images.get(i).mediaId)).getPath());
            if (picture != null) {
                int x = i % columns * cell;
                int y = i / columns * cell;
                canvas.drawBitmap(picture, null, new Rect(x, y, x + cell, y + cell), null);
                picture.recycle();
            }
        }
        File store = new File(Doraemon.getContext().getFilesDir(), "lwp_media");
        String key = MediaIdManager.newMediaKey();
        File target = new File(store, key);
        if (!store.exists() && !store.mkdirs()) {
            throw new IOException("can't make " + store);
        }
        try (OutputStream out = new FileOutputStream(target)) {
            grid.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            grid.recycle();
        }
        return MediaIdManager.register(key, target.getAbsolutePath(), "group_photo.jpg");
    }

    private static IConfSession activeSession(String confId) {
        IConfSession session = ConfEngine.Companion.getInstance().getActiveSession();
        return session != null && confId != null && confId.equals(session.getConfId()) ? session : null;
    }

    private static GroupPhoto find(String confId, String groupPhotoId) {
        List<GroupPhoto> list = PHOTOS.get(confId);
        for (GroupPhoto photo : list == null ? Collections.<GroupPhoto>emptyList() : list) {
            if (photo.info.groupPhotoId.equals(groupPhotoId)) {
                return photo;
            }
        }
        return null;
    }

    private static GroupPhoto findBySnapshot(String snapshotTaskId) {
        for (List<GroupPhoto> list : PHOTOS.values()) {
            for (GroupPhoto photo : list) {
                if (photo.askedSnapshots.containsKey(snapshotTaskId)) {
                    return photo;
                }
            }
        }
        return null;
    }

    private static MoziGroupPhotoInfoModel copy(MoziGroupPhotoInfoModel info) {
        MoziGroupPhotoInfoModel out = new MoziGroupPhotoInfoModel();
        out.conferenceId = info.conferenceId;
        out.groupPhotoId = info.groupPhotoId;
        out.photographerId = info.photographerId;
        out.title = info.title;
        out.startTime = info.startTime;
        out.effectiveDuration = info.effectiveDuration;
        out.status = info.status;
        out.version = info.version;
        out.mediaId = info.mediaId;
        out.groupPhotoCount = info.groupPhotoCount;
        return out;
    }

    private static void push(final int objectType, final List<?> models) {
        if (models.isEmpty()) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                SyncService.getInstance().push(SyncType.SYNC_B, CHANNEL, objectType, models);
            }
        });
    }

    private static <T> void answer(final RequestCallback<? super T> callback, final T result) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadSuccess(result);
                }
            });
        }
    }

    private static <T> void answer(final Callback<? super T> callback, final T result) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    private static void fail(final RequestCallback<?> callback, final String code, final String reason) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onException(code, reason, null);
                }
            });
        }
    }

    private static void fail(final Callback<?> callback, final String code, final String reason) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onException(code, reason);
                }
            });
        }
    }
}
