/*
 * Builds a photo-picking flow on the TuSdk album component: an image comes from the camera or the
 * album, goes to a rotate-and-crop editor, and the edited result is passed to the component
 * delegate. The static factory sets up one shared option object before the component is shown.
 * Fragments are taken from that object and get this class as their delegate. The capture and
 * photo-selection callbacks therefore both lead to the edit callback, which ends the flow with
 * notifyResult.
 */
package com.solbevio.code.code.tutu;

import android.app.Activity;

import java.util.Arrays;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuAvatarComponentOption;
import org.lasque.tusdk.impl.components.album.TuPhotoListFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.modules.components.ComponentErrorType;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TakePicture extends TuAlbumComponent implements TuCameraFragment.TuCameraFragmentDelegate, TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate {

  /**
   * 组件参数
   */
  private TuAvatarComponentOption option;

  @Override
  public TuAvatarComponentOption componentOption() {
    // Created on first call and then reused, so the factory's settings and every later fragment()
    // lookup read the same option object.
    if (option == null) option = new TuAvatarComponentOption();
    return option;
  }

  /**
   * 头像裁剪组件
   *
   * @param activity 启动的Activity
   * @param delegate 组件代理
   * @return TakePicture
   */
  public static TakePicture component(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
    // The delegate set here receives the final result when notifyResult is called after editing.
    TakePicture cutTool = new TakePicture(activity);
    cutTool.setDelegate(delegate);

    // 指定滤镜分类
    cutTool.componentOption().cameraOption().setFilterGroup(Arrays.asList(new String[0]));
    // 关闭在线滤镜
    cutTool.componentOption().cameraOption().setEnableOnlineFilter(false);
    // 设置输出图片不存入相册
    cutTool.componentOption().editTurnAndCutOption().setSaveToAlbum(false);
    // 保存图片到临时文件
    cutTool.componentOption().editTurnAndCutOption().setSaveToTemp(true);
    // 在使用完临时文件后自动删除
    cutTool.componentOption().editTurnAndCutOption().setAutoRemoveTemp(true);
    // 关闭在线滤镜
    cutTool.componentOption().editTurnAndCutOption().setEnableOnlineFilter(false);

    // 关闭预设裁剪尺寸选择框，关闭切换图片裁剪比例功能
    cutTool.componentOption().editTurnAndCutOption().setCutSize(null);

    // 禁止自动跳转到相册列表
    cutTool.componentOption().albumListOption().setDisableAutoSkipToPhotoList(true);
    // 启用自动在处理完成后解散组件
    cutTool.setAutoDismissWhenCompleted(true);

    return cutTool;
  }

  public TakePicture(Activity activity) {
    super(activity);
  }

  /**
   * Stops early in two cases: with no usable camera it reports TypeUnsupportCamera through
   * onComponentError, and if showAlertIfCannotSaveFile returns true it returns with no error
   * reported.
   */
  public void showCamera() {
    if (CameraHelper.showAlertIfNotSupportCamera(activity())) {
      onComponentError(null, null, ComponentErrorType.TypeUnsupportCamera.getError(this));
      return;
    }

    if (showAlertIfCannotSaveFile()) return;

    TuCameraFragment cameraFragment = this.componentOption().cameraOption().fragment();
    // Setting this as delegate is what routes captures to onTuCameraFragmentCaptured.
    cameraFragment.setDelegate(this);
    presentModalNavigationActivity(cameraFragment, true);
  }

  /**
   * Relies on the inherited album handling; a picked photo arrives in onTuPhotoFragmentSelected.
   */
  public void showAlbum() {
    handleShowAlbum();
  }

  @Override
  public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
    fragment.hubDismissRightNow();
    TuEditTurnAndCutFragment editTurnAndCutFragment = this.componentOption().editTurnAndCutOption().fragment();
    // A camera result supplies the image, its temp file path and its sql info, while the album
    // path sets only the sql info.
    editTurnAndCutFragment.setImage(result.image);
    editTurnAndCutFragment.setTempFilePath(result.imageFile);
    editTurnAndCutFragment.setImageSqlInfo(result.imageSqlInfo);
    editTurnAndCutFragment.setDelegate(this);
    // Pushed onto the camera fragment's stack, so the editor opens on top of the camera screen.
    fragment.pushFragment(editTurnAndCutFragment);
  }

  @Override
  public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
    TLog.d("onTuCameraFragmentCapturedAsync: %s", result);
    // Only logs the result; the captured image is handled in onTuCameraFragmentCaptured.
    return false;
  }

  /**
   * Left empty, so an album request from the camera screen has no effect here.
   */
  @Override
  public void onTuAlbumDemand(TuCameraFragment fragment) {

  }

  @Override
  public void onTuPhotoFragmentSelected(TuPhotoListFragment fragment, ImageSqlInfo info) {
    TuEditTurnAndCutFragment editTurnAndCutFragment = this.componentOption().editTurnAndCutOption().fragment();
    editTurnAndCutFragment.setImageSqlInfo(info);
    editTurnAndCutFragment.setDelegate(this);
    fragment.pushFragment(editTurnAndCutFragment);
  }

  @Override
  public void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
    fragment.hubDismissRightNow();
    // Passes the edited result to the delegate; the factory also turned on auto-dismiss when
    // completed.
    this.notifyResult(result, null, fragment);
  }

  @Override
  public boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
    TLog.d("onTuEditTurnAndCutFragmentEditedAsync: %s", result);
    // Like the capture variant, this only logs the result.
    return false;
  }
}
