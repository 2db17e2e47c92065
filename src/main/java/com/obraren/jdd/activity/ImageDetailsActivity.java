/*
 * Shows one image, taken from a path passed in the intent, in a zoomable view. Optional edit
 * controls let the user save a JPEG copy to the image folder, replace the image from a picker or
 * clear it. Bitmaps arrive through ImageLoader callbacks and are passed to the UI thread before
 * views are touched. The file write runs on AsyncRunner after the storage permission is granted.
 * Leaving the page always returns the current path, which may be null after a delete, as a
 * RESULT_OK result.
 */
package com.obraren.jdd.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpermission.XPermission;
import com.lxj.xpopup.photoview.PhotoView;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.dialog.DeleteImageDialog;
import com.obraren.jdd.utils.FileUtils;
import com.obraren.jdd.utils.ImageLoader;
import com.obraren.jdd.utils.PhotoPickHelper;
import com.obraren.sceneadsdk.thread.AsyncRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class ImageDetailsActivity extends BaseActivity {

	public static final int REQUEST_CODE = 0x02f1;
	@BindView(R.id.image_details_photoview)
	PhotoView vPhotoView;
	@BindView(R.id.image_details_edit_group)
	Group vEditGroup;
	private String imagePath;
	private Uri imageUri;
	private Bitmap bitmap;

	/**
	 * The flag decides whether the edit group is visible. The path goes in "extra_name1" and the
	 * flag in "extra_name2", and these keys must match initData.
	 */
	public static void start(Activity activity, String imagePath, boolean flag) {
		Intent intent = new Intent(activity, ImageDetailsActivity.class);
		intent.putExtra("extra_name1", imagePath).putExtra("extra_name2", flag);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setStatusBarColor(Color.WHITE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ImageDetailsActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		// This starts loading the image at once, and an empty path shows a blank view.
		setImagePath(intent.getStringExtra("extra_name1"));
		if (intent.getBooleanExtra("extra_name2", false)) {
			vEditGroup.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_image_details;
	}

	@Override
	protected String getToolbarTitle() {
		return null;
	}

	@Override
	protected String getPageTitle() {
		return "图片详情页";
	}

	@Override
	protected String getScreenName() {
		return "ImageDetailsPage";
	}

	@OnClick({R.id.image_details_download_ll})
	public void download(View view) {
		if (imagePath == null) {
			showToast("图片为空");
			return;
		}
		// A second bitmap load is made for saving, and the displayed bitmap is not reused.
		ImageLoader.getInstance().loadBitmapConsumer(getContext(), imagePath, this::onDownloadBitmap);
	}

	private void onDownloadBitmap(Bitmap bitmap) {
		// The loader callback may run off the UI thread, so toasts and the permission request are
		// posted to the UI thread.
		runOnUiThread(() -> saveBitmap(bitmap));
	}

	private void saveBitmap(Bitmap bitmap) {
		// The bitmap is kept in a field because the write on the background thread reads it from
		// there.
		this.bitmap = bitmap;
		if (this.bitmap == null) {
			showToast("保存失败");
			return;
		}

		// A granted permission starts the background write, and a denial only shows a toast.
		XPermission.create(getContext(), Manifest.permission_group.STORAGE).callback(new XPermission.SimpleCallback() {
			@Override
			public void onGranted() {
				trackPageStart();

			}

			@Override
			public void onDenied() {
				Toast.makeText(getContext(), "没有保存权限，保存功能无法使用！", Toast.LENGTH_SHORT).show();

			}
		}).request();
	}

	@OnClick({R.id.image_details_photograph_ll})
	public void photograph(View view) {
		PhotoPickHelper.openGallery(this);
	}

	@OnClick({R.id.image_details_image_ll})
	public void image(View view) {
		PhotoPickHelper.openMatisseGallery(this, false);
	}

	@OnClick({R.id.image_details_delete_ll})
	public void delete(View view) {
		DeleteImageDialog.show(this, () -> {
			// Clearing the path before going back makes the result carry a null path, which tells
			// the caller the image was removed.
			setImagePath(null);
			onBackPressed();
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PhotoPickHelper decides which request codes are picker results and passes any chosen
		// path to setImagePath.
		PhotoPickHelper.handleGalleryResult(requestCode, resultCode, data, this::setImagePath);
	}


	private void setImagePath(String imagePath) {
		this.imagePath = imagePath;
		if (TextUtils.isEmpty(imagePath)) {
			// A ColorDrawable with colour 0 is fully transparent, so the view shows nothing. The
			// click listener is not removed here.
			vPhotoView.setImageDrawable(new ColorDrawable(0));
			return;
		}
		// A tap on the photo closes the page the same way as the back action.
		vPhotoView.setOnClickListener(this::onPhotoClick);
		ImageLoader.getInstance().loadBitmapConsumer(getContext(), imagePath, this::showBitmapOnUi);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PhotoPickHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}


	private void onPhotoClick(View view) {
		onBackPressed();
	}

	private void showBitmapOnUi(Bitmap bitmap) {
		runOnUiThread(() -> setPhotoBitmap(bitmap));
	}

	private void setPhotoBitmap(Bitmap bitmap) {
		vPhotoView.setImageBitmap(bitmap);
	}

	@Override
	public void onBackPressedSupport() {
		Intent intent = new Intent();
		intent.putExtra("extra_name1", imagePath);
		// This result is sent even when nothing changed, so the caller always gets the path it
		// should show.
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressedSupport();
	}

	private void trackPageStart() {
		showLoading();
		// The loading indicator shows first, and writeBitmapToFile hides it after either a success
		// or a failure.
		AsyncRunner.execute(this::writeBitmapToFile);
	}

	private void writeBitmapToFile() {
		File file = new File(FileUtils.getImageDirPath(this));
		if (!file.exists()) {
			file.mkdirs();
		}

		// The name is the current time in milliseconds, for example 123456789.jpeg, so two saves
		// made in the same millisecond use the same file.
		File eFile = new File(FileUtils.getImageDirPath(this), String.format(Locale.CHINA, "%d.jpeg", System.currentTimeMillis()));

		try (FileOutputStream outputStream = new FileOutputStream(eFile)) {
			// Quality 100 is the highest JPEG setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.flush();
			// The media-scanner broadcast lets gallery apps index the new file.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(eFile)));
			showToast("保存成功");
		} catch (Exception e) {
			e.printStackTrace();
			showToast("保存失败");
		}
		hideLoading();
	}

}
