/*
 * Lets the user get one image from the gallery or the camera, optionally crop it, compress it, and
 * deliver the final file path to onPhotoSelected. showPickDialog leads to captureFromCamera or
 * pickFromAlbum, each of which asks for permissions and then starts an activity for a result.
 * onActivityResult dispatches on the request code, either to ClipImageActivity when directClip is
 * set (its result returns as REQUEST_CROP) or to the compression helpers. The camera always writes
 * to one fixed file, CLIP_TEMP_NAME under the external storage root, which both the capture and
 * the result handling use. onDeleteRequested, onReselectRequested and onPhotoSelected are empty
 * hooks here.
 */
package com.dorrerix.focus.photo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import app.base.BaseActivity;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import app.photo.Photo;
import app.photo.TakePhotoDialog;
import app.util.ImageUtils;
import app.permission.PermissionChecks;
import app.util.permission.PermissionGroups;
import app.permission.PermissionRequester;

import id.zelory.compressor.Compressor;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ClipImageMainActivity extends BaseActivity {

    /**
     * Each capture overwrites this same file, because the camera output and the REQUEST_CAMERA
     * handler both build the path from this name.
     */
    public static final String CLIP_TEMP_NAME = "clip_temp.jpg";

    /**
     * Request codes matched in onActivityResult. Code 4, which is also handled there, is a literal
     * and is not declared here.
     */
    public final int REQUEST_SELECT_PHOTO = 1;

    public final int REQUEST_CAMERA = 2;

    public final int REQUEST_CROP = 3;

    public final int REQUEST_ALBUM = 5;

    public String sourcePath;

    /**
     * When true, a picked or captured photo goes to the crop screen first. When false, it goes
     * straight to compression and onPhotoSelected.
     */
    public boolean directClip = false;
    public String outputPath;
    /**
     * Forwarded unchanged to ClipImageActivity.start.
     */
    public double aspectRatio = 1F;
    public TakePhotoDialog pickDialog;
    /**
     * Holds the camera compression subscription so that onDestroy can dispose of it.
     */
    private Disposable compressDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState makes the base classes start as if no state
        // had been saved.
        super.onCreate(null);
    }

    @Override
    protected void onDestroy() {
        // A camera photo still being compressed is not handed to a screen that has gone.
        if (compressDisposable != null) {
            compressDisposable.dispose();
        }
        super.onDestroy();
    }


    /**
     * 启动裁剪图片界面
     */
    private void startClipActivity(String path) {
        // The crop screen's result comes back through onActivityResult under REQUEST_CROP.
        ClipImageActivity.start(ClipImageMainActivity.this, path, REQUEST_CROP, aspectRatio);
    }

    /**
     * Works only on rotated photos. A positive EXIF rotation (for example 90) means the image is
     * decoded with the 1920 argument, rotated by 90 and saved under the current millisecond count
     * as its name. A rotation of 0 returns the same path untouched. This runs on an io thread from
     * the REQUEST_CAMERA branch.
     */
    public String compressImage(String path) {
        int degree = ImageUtils.readRotationDegrees(path);
        if (degree > 0) {
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, 1920);
            bitmap = ImageUtils.rotateBitmap(bitmap, degree);
            return ImageUtils.saveBitmap(bitmap, System.currentTimeMillis() + "");
        }
        return path;
    }

    /**
     * Despite its name, this compresses the file with Compressor and hands the result to
     * onPhotoSelected. A null or empty path does nothing. An IOException is printed, and
     * onPhotoSelected is then not called.
     */
    public void cropImage(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new Compressor(this).compressToFile(new File(path));
                onPhotoSelected(file.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the whole bitmap, re-saves it under a millisecond-based "photo.jpg" name, then
     * compresses that copy and delivers it. If saveBitmap gives a null or empty path, nothing is
     * delivered.
     */
    public void decodeAndCrop(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        String compressImagePath = ImageUtils.saveBitmap(bitmap, System.currentTimeMillis() + "photo.jpg");

        try {
            if (!TextUtils.isEmpty(compressImagePath)) {
                File file = new Compressor(this).compressToFile(new File(compressImagePath));
                onPhotoSelected(file.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从相册获取
     */
    public void pickImageFromGallery(final int requestCode) {
        // The picker opens only once the storage permission is granted. A denial does nothing.
        PermissionRequester requester = new PermissionRequester(this, new PermissionRequester.RequestCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent();
                // Below KITKAT the picker uses GET_CONTENT with an image type. From KITKAT on it
                // uses ACTION_PICK on external images.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                }
                // The picker is always started with REQUEST_ALBUM, whatever requestCode was
                // passed. Its result is resolved by getFilePathFromUri and then passed to
                // cropImage.
                startActivityForResult(intent, REQUEST_ALBUM);
            }

            @Override
            public void onDenied() {

            }
        });
        requester.request(PermissionGroups.STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 1 to 3 here are permission request codes. In each case, if the results were not
        // all granted but the check now reports the permissions granted, the method returns
        // silently. Otherwise a notice dialog offers to open the app's settings page.
        switch (requestCode) {
            case 1:  //单存储器读写权限
                if (!PermissionChecks.allResultsGranted(grantResults)) {
                    if (PermissionChecks.allPermissionsGranted(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        return;
                    }
                    //说明权限被拒绝，并且允许勾选不在提示
                    PermissionChecks.showNoticeDialog(this, "读写SD卡权限被拒绝,无法保存图片,请到权限中开启",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                    startActivity(intent);
                                }
                            });
                }
                break;
            case 2:  //拍照权限
                if (!PermissionChecks.allResultsGranted(grantResults)) {
                    if (PermissionChecks.allPermissionsGranted(this, new String[]{Manifest.permission.CAMERA})) {
                        return;
                    }
                    //说明权限被拒绝，并且允许勾选不在提示
                    PermissionChecks.showNoticeDialog(this, "拍照权限被拒绝,无法拍照,请到权限中开启",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                    startActivity(intent);
                                }
                            });
                }
                break;
            case 3:  //拍照和读写权限
                if (!PermissionChecks.allResultsGranted(grantResults)) {
                    if (PermissionChecks.allPermissionsGranted(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        return;
                    }
                    //说明权限被拒绝，并且允许勾选不在提示
                    PermissionChecks.showNoticeDialog(this, "拍照权限或者读写SD卡被拒绝,无法拍照并保存图片,请到权限中开启",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                    startActivity(intent);
                                }
                            });
                } else {
                    // With camera and storage both granted under code 3, the camera is launched
                    // with the same temp file target that captureFromCamera uses.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 加载路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(
                                    Environment.getExternalStorageDirectory(), CLIP_TEMP_NAME)));
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
                break;
        }
    }

    public void showPickDialog() {
        // The dialog is created once and reused on later calls.
        if (pickDialog == null) {
            pickDialog = new TakePhotoDialog(this);
            pickDialog.setOnClickListener(new TakePhotoDialog.OnClickListener() {
                @Override
                public void onTakePhoto() {
                    captureFromCamera();
                }

                @Override
                public void onPickPhoto() {
                    pickFromAlbum();
                }
            });
        }

        pickDialog.show();
    }

    public void pickFromAlbum() {
        pickImageFromGallery(REQUEST_SELECT_PHOTO);
    }

    public void captureFromCamera() {
        PermissionRequester requester = new PermissionRequester(this, new PermissionRequester.RequestCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 加载路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        ClipImageMainActivity.this, getPackageName() + ".fileprovider", new File(
                                Environment.getExternalStorageDirectory(), CLIP_TEMP_NAME)));
                startActivityForResult(intent, REQUEST_CAMERA);
            }

            @Override
            public void onDenied() {

            }
        });
        // Asks for the camera and storage groups together, and the camera launches only if both
        // are granted.
        requester.requestGroups(PermissionGroups.CAMERA, PermissionGroups.STORAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4:  // delete or reselect requested
                // If both flags are set, DELETE takes precedence and RESELECT is ignored.
                boolean deleteImage = result.getBooleanExtra("DELETE", false);
                boolean reselect = result.getBooleanExtra("RESELECT", false);
                if (deleteImage) {
                    onDeleteRequested();
                } else if (reselect) {
                    onReselectRequested();
                }
                break;
            case REQUEST_SELECT_PHOTO:
                // Only the first photo in the list is used.
                ArrayList<Photo> photos = (ArrayList<Photo>) result.getSerializableExtra("sel_photo_list");
                if (photos != null && photos.size() > 0) {
                    Photo photo = photos.get(0);

                    String path = photo.path;
                    if (!TextUtils.isEmpty(path) && path.startsWith("file://")) {
                        path = path.replace("file://", "");
                    }
                    if (directClip) {
                        startClipActivity(path);
                    } else {
                        decodeAndCrop(path);
                    }
                }
                // This check runs even after the photo list was handled, so a result carrying both
                // extras delivers twice.
                String clipImagePath = result.getStringExtra("crop_image");
                if (clipImagePath != null) {
                    decodeAndCrop(clipImagePath);
                }
                break;
            case REQUEST_CROP:
                clipImagePath = result.getStringExtra(ClipImageActivity.EXTRA_CROP_IMAGE);
                decodeAndCrop(clipImagePath);
                break;
            case REQUEST_CAMERA:
                // The camera file goes either to the crop screen or through compressImage and then
                // decodeAndCrop.
                if (directClip) {
                    startClipActivity(Environment.getExternalStorageDirectory() + "/" + CLIP_TEMP_NAME);
                } else {
                    // Rotation and saving run on an io thread, and decodeAndCrop runs on the main
                    // thread. The disposable is kept so that onDestroy can stop delivery.
                    compressDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
                        String compressImagePath = compressImage(Environment.getExternalStorageDirectory() + "/" + CLIP_TEMP_NAME);
                        emitter.onNext(compressImagePath);
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(path -> {
                        decodeAndCrop(path);
                    });
                }
                break;
            case REQUEST_ALBUM:
                // A null path from getFilePathFromUri makes cropImage do nothing.
                String path = getFilePathFromUri(result.getData());
                cropImage(path);
                break;
        }
    }

    public void onDeleteRequested() {
    }

    public void onReselectRequested() {
    }

    /**
     * Receives the final compressed file path from cropImage and decodeAndCrop.
     */
    public void onPhotoSelected(String path) {

    }

    /**
     * 使用ContentProvider读取多媒体信息
     */
    private String queryDataColumn(Uri data) throws FileNotFoundException {
        // Returns the DATA column of the first row, or null when the query gives no cursor, no
        // rows or no such column. The cursor is closed in each of those cases.
        String result = null;
        // Queries every column of the uri so that the DATA column can be looked up by name.
        Cursor cursor = getContentResolver().query(data, null, null, null, null);
        if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
            result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore
                    .MediaColumns.DATA));
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 通过uri获取文件绝对路径
     */
    public String getFilePathFromUri(Uri uri) {
        try {
            // A file uri already carries the path. Any other scheme is resolved through the
            // content resolver, and a FileNotFoundException from it becomes null.
            if (uri.getScheme().equals("file")) {
                return uri.getPath();
            }
            return queryDataColumn(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
