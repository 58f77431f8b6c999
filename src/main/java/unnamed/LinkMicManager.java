/*
 * Exposes the link-mic component through ILinkMicManager by forwarding each call to a
 * LinkMicController built from the given params and data provider. Callback registration writes
 * straight into the controller's callbacks list. The dialog entry points check
 * controller.linkMicStatus before letting controller.view open a dialog: status 4 for the member
 * list, 0 for applying and 1 for the applying dialog. destroy tears down in a fixed order: view
 * dialogs first, then the invite push listener, then controller release and reset.
 */
package unnamed;

import com.alibaba.android.avbase.linkmic.ILinkMicManager;
import com.alibaba.android.avbase.utils.SimpleCallBack;

/**
 * 连麦组件
 */
public final class LinkMicManager implements ILinkMicManager {
  /**
   * Every public method forwards to this controller or its fields, and nothing here replaces it
   * after construction.
   */
  private final LinkMicController controller;

  public LinkMicManager(ILinkMicManager.LinkMicParams config, ILinkMicManager.DataProvider dataProvider) {
    controller = new LinkMicController(config, dataProvider);
  }

  /**
   * 添加连麦监听
   *
   * @param callback 连麦监听
   */
  @Override
  public final void addLinkMicCallback(LinkMicCallback callback) {
    // Null callbacks and callbacks already in the list are skipped, so adding the same listener
    // twice registers it only once.
    if (callback != null && !controller.callbacks.contains(callback)) {
      controller.callbacks.add(callback);
    }
  }

  /**
   * 移除连麦监听
   *
   * @param callback 连麦监听
   */
  @Override
  public final void removeLinkMicCallback(LinkMicCallback callback) {
    // Null is ignored; any other value is handed to the list's own remove.
    if (callback != null) {
      controller.callbacks.remove(callback);
    }
  }

  /**
   * 播放器初始化完成
   */
  @Override
  public final void onLivePlayerAttached() {
    controller.onLivePlayerAttached();
  }

  /**
   * 获取连麦状态
   *
   * @return 连麦状态
   */
  @Override
  public final int getLinkMicStatus() {
    return controller.getLinkMicStatus();
  }

  /**
   * 本端主动显示连麦列表
   */
  @Override
  public final void showLinkListDialog() {
    // 仅在连麦中 (状态 4) 时显示
    if (controller.linkMicStatus != 4) {
      LinkMicLogger.warn("[mcs] LinkMicController-showLinkListDialog");
      return;
    }
    controller.view.showLinkListDialog();
  }

  /**
   * 本端主动申请连麦
   */
  @Override
  public final void showApplyDialog() {
    // Applying is offered only at status 0; any other status logs a warning and returns without
    // opening a dialog.
    if (controller.linkMicStatus != 0) {
      LinkMicLogger.warn("[mcs] LinkMicController-showApplyDialog");
      return;
    }
    controller.view.showApplyDialog();
  }

  /**
   * 显示连麦申请中dialog
   */
  @Override
  public final void showApplyingDialog() {
    // The applying dialog opens only at status 1, matching the status the apply flow is expected
    // to be in.
    if (controller.linkMicStatus != 1) {
      LinkMicLogger.warn("[mcs] LinkMicController-showApplyingDialog");
      return;
    }
    controller.view.showApplyingDialog();
  }

  /**
   * 尝试关闭连麦并提示用户
   *
   * @param callback 回调
   */
  @Override
  public final void tryCloseLinkMicWithWarning(SimpleCallBack<Object> callback) {
    controller.view.tryCloseLinkMicWithWarning(callback);
  }

  /**
   * 处理结束连麦
   */
  @Override
  public final void handleEndLinkMic() {
    LiveLogger.log("[mcs] LinkMicManager-", "handleEndLinkMic");
    // Passes the same end argument 1 that the confirm button of LinkMicView's end-confirmation
    // dialog uses.
    controller.endLinkMic(1);
  }

  /**
   * 开/关摄像头
   *
   * @param open true 开启, false 关闭
   */
  @Override
  public final void toggleCamera(boolean open) {
    controller.toggleCamera(open);
  }

  /**
   * 是否开启摄像头
   *
   * @return true 摄像头开启, false 摄像头关闭
   */
  @Override
  public final boolean isCameraOpen() {
    return controller.isCameraOpen();
  }

  /**
   * 摄像头翻转
   */
  @Override
  public final void switchCamera() {
    controller.switchCamera();
  }

  /**
   * 开/关美颜
   *
   * @param isOpen true 打开美颜, false 关闭美颜
   */
  @Override
  public final void toggleBeauty(final boolean isOpen) {
    controller.toggleBeauty(isOpen);
  }

  /**
   * 是否开启美颜功能
   *
   * @return true 打开美颜, false 关闭美颜
   */
  @Override
  public final boolean isBeautyOn() {
    return controller.isBeautyOn();
  }

  /**
   * 是否开启连麦
   *
   * @return true 开启, false 关闭
   */
  @Override
  public final boolean isLinkMicOn() {
    // Reads the status through getLinkMicStatus, so only status 4 counts as on.
    return controller.getLinkMicStatus() == 4;
  }

  /**
   * 销毁组件
   */
  @Override
  public final void destroy() {
    LiveLogger.log("[mcs] LinkMicController-", "destroy ");
    // Dialogs are closed first; the push listener is then unwatched and nulled, so a repeated
    // destroy skips the unwatch, and release and reset run last.
    controller.view.onDestroy();
    LiveLogger.log("[mcs] LinkMicController-", "unwatchInvitePush mInvitePushListener = ", controller.invitePushListener);
    if (controller.invitePushListener != null) {
      PushCenter.INSTANCE.unwatch(controller.invitePushListener);
      controller.invitePushListener = null;
    }
    controller.release();
    controller.reset();
  }
}
