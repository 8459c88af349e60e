/*
 * Full-screen camera screen that captures one photo and hands its file path back to the caller. It
 * starts in capture mode with a live camera view. A shot taken with btn_take arrives in
 * cameraListener, is decoded to a screen-sized bitmap and is shown in preview mode. There, OK
 * writes the JPEG into the cache directory and finishes with RESULT_OK and the path under
 * "photo_take_path", while Return or back goes back to capture mode. previewShowing records which
 * mode is on screen, and the camera is bound to the activity lifecycle only once the CAMERA
 * permission is held.
 */
package com.callalin.activities.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvaro.terence.imageprocess.utils.ScreenUtil;
import com.zenvaro.terence.sneaker.R;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.callalin.activities.base.BaseActivity;
import com.callalin.wiget.TypeButton;

import util.AppUtils;

import java.io.File;

public class CameraActivity extends BaseActivity {
  /**
   * Request code for the CAMERA permission request; onRequestPermissionsResult ignores results
   * that carry any other code.
   */
  private final int requestCode = 1001;
  private String tag = CameraActivity.class.getSimpleName() + "2";


  @BindView(R.id.camera_view)
  CameraView cameraView;
  @BindView(R.id.image_switch)
  ImageView imageSwitch;
  @BindView(R.id.image_preview)
  ImageView imagePreview;
  @BindView(R.id.btn_return)
  TypeButton btnReturn;
  @BindView(R.id.btn_take)
  Button btnTake;
  @BindView(R.id.btn_ok)
  TypeButton btnOK;

  /**
   * Set only by showPreviewMode and cleared only by showCaptureMode; onBackPressed reads it to
   * choose between leaving preview and finishing.
   */
  private boolean previewShowing = false;

  @Override
  protected void initView() {
    // On API 21 and later the layout extends behind the system bars while keeping stable insets.
    if (Build.VERSION.SDK_INT >= 21) {
      View decor = getWindow().getDecorView();
      decor.setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
    setContentView(R.layout.activity_camera);
    ButterKnife.bind(this);
    btnOK.setVisibility(View.GONE);
    btnReturn.setVisibility(View.GONE);
    btnTake.setVisibility(View.VISIBLE);
    imageSwitch.setVisibility(View.VISIBLE);
    imagePreview.setVisibility(View.GONE);

    cameraView.addCameraListener(cameraListener);
    // Before Android M, permissions are granted at install, so the camera is bound at once.
    // setLifecycleOwner lets the camera view open and close along with this activity.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(
        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
      cameraView.setLifecycleOwner(this);
    } else {
      // Without the permission the camera stays unbound until onRequestPermissionsResult reports a
      // grant.
      requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
    }
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void recycleData() {
  }

  @Override
  protected void setTheme() {
  }

  private void showPreviewMode() {
    previewShowing = true;
    btnTake.setVisibility(View.GONE);
    btnOK.setVisibility(View.VISIBLE);
    btnReturn.setVisibility(View.VISIBLE);
    cameraView.setVisibility(View.GONE);
    imageSwitch.setVisibility(View.GONE);
    cameraView.setEnabled(false);
    imagePreview.setVisibility(View.VISIBLE);
  }

  private void showCaptureMode() {
    previewShowing = false;
    btnTake.setVisibility(View.VISIBLE);
    btnOK.setVisibility(View.GONE);
    btnReturn.setVisibility(View.GONE);
    imageSwitch.setVisibility(View.VISIBLE);
    imagePreview.setImageBitmap(null);
    cameraView.setVisibility(View.VISIBLE);
    cameraView.setEnabled(true);
    imagePreview.setVisibility(View.GONE);
  }

  @Override
  public void onBackPressed() {
    if (previewShowing) {
      showCaptureMode();
    } else {
      finish();
    }
  }

  @SuppressLint("MissingPermission")
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == this.requestCode) {
      // An empty result array, as when the request is cancelled, counts as a denial and brings up
      // the permission dialog with the same request code.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        cameraView.setLifecycleOwner(this);
      } else {
        AppUtils.showPermissionDialog(this, getString(R.string.i_need_camera_permission), Manifest.permission.CAMERA,
            this.requestCode);
      }
    }
  }

  CameraListener cameraListener = new CameraListener() {
    @Override
    public void onCameraError(@NonNull CameraException e) {
      super.onCameraError(e);
    }

    @Override
    public void onPictureTaken(@NonNull PictureResult result) {
      super.onPictureTaken(result);
      cameraView.setEnabled(false);
      // Replaces the listener the binding class set on btn_ok, so OK saves this particular result;
      // onViewClicked has no btn_ok case in any event.
      btnOK.setOnClickListener(v -> saveAndReturn(result, v));
      AppUtils.logDebug(tag, " format =" + result.getFormat());
      // decode the picture scaled to the screen size
      result.toBitmap(ScreenUtil.getScreenWidth(mActivity),
          ScreenUtil.getScreenHeight(
              mActivity), photo -> showPreview(photo));
    }
  };

  private void saveAndReturn(PictureResult result, View view) {

    // Named by the current time in milliseconds, so separate captures get separate names in the
    // cache directory.
    File target = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
    result.toFile(target, file -> {
      returnPicture(target, file);
    });
  }

  private void returnPicture(File target, File file) {
    // The returned path comes from target, not from the file handed to the toFile callback.
    String path = target.getAbsolutePath();
    Intent intent = new Intent();
    intent.putExtra("photo_take_path", path);
    setResult(RESULT_OK, intent);
    CameraActivity.this.finish();
  }

  private void showPreview(Bitmap photo) {
    CameraActivity.this.showPreviewMode();
    CameraActivity.this.imagePreview.setImageBitmap(photo);
  }

  @OnClick
  public void onViewClicked(View view) {
    // A click on btn_ok matches no case here; it is handled by the listener installed in
    // onPictureTaken.
    switch (view.getId()) {
      case R.id.btn_return:
        showCaptureMode();
        break;
      case R.id.btn_take:
        cameraView.takePicture();
        break;
      case R.id.image_switch:
        cameraView.toggleFacing();
        break;
    }
  }
}
