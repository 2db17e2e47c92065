/*
 * Drives image selection for the app: a one-time guide popup, a take/pick options popup, camera
 * capture, gallery pick, system crop, compression, and upload to Qiniu storage. Control moves
 * through activity results. Pick (request 0) and camera (request 1) results feed cropImage, which
 * starts a crop activity under request 3, and that crop result is compressed before its path goes
 * to a Consumer. The host activity must forward onActivityResult and onRequestPermissionsResult
 * here, and keep the Uri returned by handleActivityResult to pass back with the crop result. A
 * separate Matisse path uses request 4 through handleGalleryResult, and uploadBillImages uploads
 * bill images and reports the bills back in one callback.
 */
package com.obraren.jdd.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.annimon.stream.function.Consumer;
import com.lxj.xpermission.XPermission;
import com.qiniu.android.http.ResponseInfo;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.dialog.BookkeepingImagePopup;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.response.GetQiniuConfigResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONObject;

import top.zibin.luban.OnCompressListener;

public class PhotoPickHelper {
    /**
     * Preference key that becomes true once the guide has been offered; absent or false means it
     * has not run yet.
     */
    private static final String KEY_CAN_SHOW_PROMPT = "canShowPrompt";

    /**
     * Returns true only on the first call until the preference is cleared. It stores true on every
     * call, after reading the old value and negating it.
     */
    private static boolean shouldShowPrompt() {
        boolean canShowPrompt = !SharedPrefs.getBoolean(KEY_CAN_SHOW_PROMPT);
        SharedPrefs.putBoolean(KEY_CAN_SHOW_PROMPT, true);
        return canShowPrompt;
    }

    /**
     * Shows the guide at most once. Posting defers showGuideDialog to the anchor's UI queue
     * instead of running it inside this call.
     */
    public static void showGuide(Activity activity, @IdRes int anchorViewId) {
        if (!shouldShowPrompt()) {
            return;
        }
        View anchor = activity.findViewById(anchorViewId);
        // The dimming is undone by onGuideDismissed when the popup closes.
        PopupWindowUtils.dimScreen(activity);
        if (anchor == null) {
            return;
        }
        anchor.post(() -> showGuideDialog(activity, anchor));
    }

    private static void showGuideDialog(Activity activity, View anchor) {
        BookkeepingImagePopup popup = new BookkeepingImagePopup(activity);
        // The last two offsets are 15dp converted to pixels for the current screen density.
        popup.showOnAnchor(anchor, 4, 4, ScreenUtils.dpToPx(15.0F), ScreenUtils.dpToPx(15.0F));
        popup.setOnDismissListener(() -> onGuideDismissed(activity));
    }

    private static void onGuideDismissed(Activity activity) {
        PopupWindowUtils.restoreScreen(activity);
    }

    /**
     * The popup's buttons are routed through onPhotoOptionClick by view id.
     */
    public static void showPhotoOptions(Activity activity, View parentView) {
        PopupWindowUtils.showPicturePopup(activity, parentView, createOptionClickListener(activity));
    }

    private static View.OnClickListener createOptionClickListener(Activity activity) {
        return v -> onPhotoOptionClick(activity, v);
    }

    /**
     * For take and pick, the popup is dismissed here only if permission is already held; otherwise
     * onRequestPermissionsResult dismisses it after the user answers.
     */
    private static void onPhotoOptionClick(Activity activity, View view) {
        switch (view.getId()) {
            case R.id.tv_take_photo:
                takePhoto(activity);
                break;
            case R.id.tv_pick_photo:
                pickPhoto(activity);
                break;
            case R.id.tv_info_cancel:
                PopupWindowUtils.dismissPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 拍照获取图片
     */
    public static void takePhoto(Activity activity) {
        //权限判断
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请拍照权限
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1004);
        } else {
            // Reached only when both camera and storage-write permission are held. The other
            // branch asks under request code 1004, and onRequestPermissionsResult then resumes at
            // startCameraCapture.
            PopupWindowUtils.dismissPopupWindow();
            startCameraCapture(activity);
        }
    }

    /**
     * 选择本地图片
     */
    public static void pickPhoto(Activity activity) {
        // Request code 1003 is matched in onRequestPermissionsResult, which repeats the pick
        // intent below once permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1003);
        } else {
            PopupWindowUtils.dismissPopupWindow();
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType("image/*");
            // resolveActivity returns null when no installed app handles ACTION_PICK for images,
            // so a toast is shown instead of launching and hitting ActivityNotFoundException.
            if (pickIntent.resolveActivity(activity.getPackageManager()) != null) {
                // Request code 0 comes back to handleActivityResult, which passes the chosen image
                // to cropImage.
                activity.startActivityForResult(pickIntent, 0);
            } else {
                ToastUtils.showToast(activity, activity.getString(R.string.toast_have_not_find_picture_watch));
            }
        }
    }

    /**
     * The camera writes its photo to the fixed path from FileUtils.getPhotoFilePath. The request-1
     * result rereads that same path, so the two calls must return the same value.
     */
    private static void startCameraCapture(Activity activity) {
        Intent captureIntent;
        File file = new File(FileUtils.getPhotoFilePath(activity));
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(activity, "com.obraren.jdd.fileprovider", file);
        } else {
            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            uri = Uri.fromFile(file);
        }
        // 将拍照结果保存至file的Uri中
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(captureIntent, 1);
    }


    /**
     * Routes results by request code and returns the crop output Uri when a crop was started, or
     * null otherwise. Codes 0 and 1 start cropImage. The caller keeps the returned Uri and passes
     * it back as uri with the later request-3 result, which is then compressed and the compressed
     * path sent to listener. Code 753 forwards a string extra directly. A result code other than
     * RESULT_OK does nothing.
     */
    public static Uri handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, Uri uri, Consumer<String> listener) {
        Uri cropImageUri = null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // A null data Intent throws here. The exception is caught, so no crop starts
                    // and null is returned.
                    try {
                        cropImageUri = cropImage(activity, data.getData());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // The camera wrote to a plain file path, so that path is turned into a
                    // MediaStore content Uri before it is handed to the crop activity.
                    cropImageUri = cropImage(activity, getMediaStoreUri(activity, new File(FileUtils.getPhotoFilePath(activity))));
                    break;
                // 获取图片后，进行图片压缩
                case 3:
                    // Without a listener the compressed path would have nowhere to go, so
                    // compression is skipped.
                    if (listener == null) {
                        break;
                    }
                    compressAndReturn(uri, listener);
                    break;
                case 753:
                    if (listener != null && data != null) {
                        listener.accept(data.getStringExtra("extra_name1"));
                    }
                    break;
                default:
                    break;
            }
        }
        return cropImageUri;
    }

    /**
     * Compresses the cropped file and passes the compressed path to listener. Each guard returns
     * silently, so listener is not called when the uri is null or has an empty path, the file does
     * not decode as a bitmap, or external storage is not mounted. Compression errors also end
     * without a callback.
     */
    private static void compressAndReturn(Uri uri, Consumer<String> listener) {
        if (uri == null) {
            return;
        }
        if (TextUtils.isEmpty(uri.getEncodedPath())) {
            return;
        }
        // decodeFile returns null when the file is missing or is not a decodable image.
        if (BitmapFactory.decodeFile(uri.getEncodedPath()) == null) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        ImageCompressor.compress(AppContext.getInstance(), uri.getEncodedPath(), new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                listener.accept(file.getAbsolutePath());
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     *图片剪切
     */
    public static Uri cropImage(Activity activity, Uri uri) {
        // 裁剪后保存到文件中
        Uri imageUri = null;
        // The output Uri is set only when external storage is mounted. Otherwise EXTRA_OUTPUT is
        // null, this method returns null, and compressAndReturn later stops at its null check.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File saveDir = new File(FileUtils.getCropDirPath(activity));
            // Naming each file by the current time in milliseconds gives every crop its own file
            // in the crop directory.
            imageUri = Uri.fromFile(new File(saveDir, System.currentTimeMillis() + ".jpg"));
        }
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        // 设置裁剪
        cropIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // These extras ask the cropper for a 1:1 aspect ratio and a 600x600 JPEG written to
        // imageUri.
        cropIntent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        cropIntent.putExtra("outputX", 600);
        cropIntent.putExtra("outputY", 600);
        cropIntent.putExtra("scale", true);

        // With return-data false, the cropper writes to EXTRA_OUTPUT instead of returning a bitmap
        // in the result Intent, so the result is found through the Uri returned here.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Request code 3 is handled in handleActivityResult, which needs the Uri this method
        // returns.
        activity.startActivityForResult(cropIntent, 3);
        return imageUri;
    }

    /**
     * Resumes whichever action asked for permission. For 1004, the camera starts when both
     * permissions are granted. For 1003, the image picker opens when storage is granted. In every
     * case the options popup is dismissed.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1004:
                // Index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE, in the order of the
                // array passed in takePhoto.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    PopupWindowUtils.dismissPopupWindow();
                    startCameraCapture(activity);
                } else {
                    PopupWindowUtils.dismissPopupWindow();
                    // The denial toast appears only when the camera permission itself was refused.
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.showToast(activity, activity.getString(R.string.toast_permission_deny));
                    }
                }

                break;
            case 1003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PopupWindowUtils.dismissPopupWindow();
                    // Same pick flow as the granted branch of pickPhoto, under request code 0.
                    Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setType("image/*");
                    if (pickIntent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivityForResult(pickIntent, 0);
                    } else {
                        ToastUtils.showToast(activity, activity.getString(R.string.toast_have_not_find_picture_watch));
                    }
                } else {
                    PopupWindowUtils.dismissPopupWindow();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * builds its content Uri from the row id. For example, id 42 gives the media base path
     * followed by /42. If no row matches but the file exists, a row is inserted and the Uri from
     * insert is returned; if the file does not exist, the result is null.
     */
    public static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Uri uri;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                uri = null;
            }
        }
        return uri;
    }

    /**
     * Builds a compress listener that, after compression, fetches an upload token, host and base
     * file name from the server, uploads the compressed file to Qiniu, and then passes host plus
     * the returned key to listener. Compression errors, failed requests and non-success codes end
     * the chain without calling listener.
     */
    private static OnCompressListener createUploadListener(Consumer<String> listener) {
        return new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                JddApi.getInst().getQiniuConfig(JddUrls.FUN_ID_90003, new OnResponseListener<GetQiniuConfigResponse>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<GetQiniuConfigResponse> response) {
                        if (response.get() == null) {
                            return;
                        }
                        // Code 1 is the only value treated as success; any other code stops the
                        // chain quietly.
                        if (response.get().getCode() != 1) {
                            return;
                        }
                        String token = response.get().getData().getQiNiuConfig().getToken();
                        String host = response.get().getData().getQiNiuConfig().getImgHost();
                        // The server supplies the base name and .jpg is appended; for example, abc
                        // becomes abc.jpg.
                        String fileName = response.get().getData().getQiNiuConfig().getFileName() + ".jpg";
                        QiniuUploader.uploadFile(file, fileName, token, (key, info, res) -> deliverFileKey(host, listener, key, info, res));
                    }

                    private void deliverFileKey(String host, Consumer<String> listener, String key, ResponseInfo info, JSONObject res) {
                        // The delivered URL is host followed directly by the uploaded key, with no
                        // separator added.
                        listener.accept(host + key);
                    }

                    @Override
                    public void onFailed(int what, Response<GetQiniuConfigResponse> response) {
                    }

                    @Override
                    public void onFinish(int what) {
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
            }
        };
    }

    /**是否已有图片链接
     */
    public static boolean hasImage(BillDetail bill) {
        // Only the URL decides the result, since both true branches require hasUrl. A bill with a
        // local path but no URL returns false.
        boolean hasPath = !TextUtils.isEmpty(bill.getImagePath());
        boolean hasUrl = !TextUtils.isEmpty(bill.getImageUrl());
        if (hasPath && hasUrl) {
            return true;
        } else if (hasUrl) {
            return true;
        }
        return false;
    }
    /**
     * Uploads each bill's image from its local path and reports the bills in one callback once all
     * are counted. Bills with no path pass through unchanged. Each other bill gets its own token
     * request, is uploaded, and has its image URL set to host plus key. The listener fires when
     * the shared counter reaches bills.size(). For example, with 3 bills of which one has no path,
     * the loop counts 1 and the two upload callbacks bring it to 2 and then 3.
     */
    public static void uploadBillImages(List<BillDetail> bills, Consumer<List<BillDetail>> listener) {
        Queue<BillDetail> queue = new LinkedList<>(bills);
        List<BillDetail> resultList = new LinkedList<>();
        // An empty list reports an empty result at once; the loop then polls null and returns.
        if (queue.isEmpty()) {
            listener.accept(resultList);
        }
        // A one-element array, so the anonymous callbacks can increment a counter that the loop
        // also uses; a plain local int cannot be changed from inside them.
        int[] finished={0};
        // The loop drains the queue synchronously, but uploads finish after it returns. The
        // listener may therefore fire later from a network callback.
        while (true) {
            BillDetail bill = queue.poll();
            if (bill == null) {
                return;
            } else if (TextUtils.isEmpty(bill.getImagePath())) {
                resultList.add(bill);
                finished[0]++;
                // If no bill has a path, the last one counted here fires the listener before the
                // method returns.
                if (finished[0]== bills.size()) {
                    listener.accept(resultList);
                }
            } else {
                // 上传图片
                JddApi.getInst().getQiniuConfig(JddUrls.FUN_ID_90003, new OnResponseListener<GetQiniuConfigResponse>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<GetQiniuConfigResponse> response) {
                        if (response.get() == null) {
                            // Config failures are counted through onFailed, so the total still
                            // reaches bills.size() and the listener still fires.
                            onFailed(what, response);
                            return;
                        }
                        if (response.get().getCode() != 1) {
                            onFailed(what, response);
                            return;
                        }
                        String token = response.get().getData().getQiNiuConfig().getToken();
                        String host = response.get().getData().getQiNiuConfig().getImgHost();
                        String fileName = response.get().getData().getQiNiuConfig().getFileName() + ".jpg";
                        QiniuUploader.uploadFile(new File(bill.getImagePath()), fileName, token, (key, info, res) -> onImageUploaded(host, bill, resultList, finished, bills, listener, key, info, res));
                    }

                    private void onImageUploaded(String host, BillDetail bill, List resultList, int[] finished, List bills, Consumer listener, String key, ResponseInfo info, JSONObject res) {
                        // resultList is ordered by completion, not by input order. A failed upload
                        // leaves its bill out, as a failed config request does.
                        if (info != null && info.isOK() && key != null) {
                            bill.setImageUrl(host + key);
                            resultList.add(bill);
                        }
                        // Counted whether or not the upload succeeded, so a failed upload does not
                        // hold back the callback.
                        finished[0]++;
                        if (finished[0] == bills.size()) {
                            listener.accept(resultList);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<GetQiniuConfigResponse> response) {
                        finished[0]++;
                        if (finished[0] == bills.size()) {
                            listener.accept(resultList);
                        }
                    }

                    @Override
                    public void onFinish(int what) {
                    }
                });
            }
        }
    }

    /**
     * @param activity
     * @param isCamera 是否在图库中提供拍照入口
     */
    public static void openMatisseGallery(Activity activity, boolean isCamera) {
        //权限
        XPermission.create(activity, "android.permission-group.CAMERA")
                .callback(new XPermission.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Allows one image at a 0.85 thumbnail scale. When isCamera is true, it
                        // adds a capture entry whose file goes through this package's FileProvider
                        // authority. The result returns under request code 4 for
                        // handleGalleryResult.
                        Matisse.from(activity)
                                .choose(MimeType.ofImage())
                                .maxSelectable(1)
                                .thumbnailScale(0.85F)
                                .capture(isCamera)
                                .captureStrategy(new CaptureStrategy(true,
                                        activity.getPackageName() + ".fileprovider"))
                                .forResult(4);

                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(activity, "没有拍照权限，拍照功能无法使用！", Toast.LENGTH_SHORT).show();
                    }
                }).request();
    }

    /**
     * 打开图库
     *
     * @param activity
     */
    public static void openGallery(Activity activity) {
        // Always offers the capture entry inside the gallery.
        openMatisseGallery(activity, true);
    }

    /**
     * 处理图库返回结果，压缩后回调图片路径
     */
    public static void handleGalleryResult(int requestCode, int resultCode, Intent data, Consumer<String> listener) {
        // Other request codes are ignored, so this can be called for every onActivityResult next
        // to handleActivityResult, which has no case for 4.
        if (requestCode != 4 || resultCode != Activity.RESULT_OK)
            return;

        List<String> paths = Matisse.obtainPathResult(data);
        // After an OK result, every failure here still calls listener with an empty string, unlike
        // compressAndReturn, so callers must treat "" as no image.
        if (paths == null || paths.isEmpty()) {
            listener.accept("");
            return;
        }
        // Only the first path is used, because the gallery allows a single selection.
        String path = paths.get(0);
        if (TextUtils.isEmpty(path)) {
            listener.accept("");
        } else {
            ImageCompressor.compress(AppContext.getInstance(), path, new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    listener.accept(file.getAbsolutePath());
                }

                @Override
                public void onError(Throwable e) {
                    listener.accept("");
                }
            });
        }
    }
}
