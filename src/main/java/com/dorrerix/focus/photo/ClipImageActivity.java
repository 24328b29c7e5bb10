/*
 * Full-screen crop step for an image chosen elsewhere: the caller starts it with start or
 * startWithOutput, passing the source path and a height-to-width ratio, and gets the cropped
 * file's path back as an activity result. On create the source is copied to an output location,
 * decoded on an io thread, rotated by the degrees ImageUtils reports, and handed to
 * ClipImageLayout. OK crops and saves a PNG, Cancel finishes with RESULT_CANCELED, and the
 * rollback view forwards to clipLayout.rollback. The static customOutputPath is shared between the
 * launching call and this instance, so it must be set before the activity is created.
 */
package com.dorrerix.focus.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dorrerix.focus.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppConstants;
import app.util.ImageUtils;
import app.media.lib.core.file.copy.FileCopier;
import app.media.lib.core.file.copy.OnCopyListener;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra keys: EXTRA_PATH and EXTRA_SCALE are read in onCreate, and EXTRA_CROP_IMAGE
     * carries the saved crop path back in the result Intent.
     */
    public static final String EXTRA_SCALE = "SCALE";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_CROP_IMAGE = "crop_image";
    /**
     * Height-to-width ratio for the crop frame, from EXTRA_SCALE; 1.0 when the extra is absent.
     */
    public double scale;
    public String sourcePath;
    public TextView rollbackView;
    public ClipImageLayout clipLayout = null;
    public String outputPath;

    // Output path requested by the caller of startWithOutput; a plain start clears it
    public static String customOutputPath = null;

    public Bitmap bitmap;
    public Activity hostActivity;
    /**
     * Kept so onDestroy can dispose the decode subscription and stop its main-thread callback from
     * touching a destroyed view.
     */
    private DisposableObserver<Integer> decodeObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_layout);
        // createClipImageLayout runs before setHeightWidthScale and before the copy starts, so the
        // layout exists when the ratio is applied and when the decoded bitmap arrives.
        clipLayout = createClipImageLayout();
        sourcePath = getIntent().getStringExtra(ClipImageActivity.EXTRA_PATH);
        scale = getIntent().getDoubleExtra(EXTRA_SCALE, 1.0);
        clipLayout.setHeightWidthScale(scale);

        // A successful copy leads to decodeBitmap, whose result reaches clipLayout on the main
        // thread.
        copyImageToOutput();
        findOtherViews();
        addListeners();
     }

    private void copyImageToOutput() {
        // A path from startWithOutput wins; otherwise the copy goes to clip_temp.jpg at the root
        // of external storage.
        if (customOutputPath != null) {
            outputPath = customOutputPath;
        } else {
            outputPath = Environment.getExternalStorageDirectory() + "/clip_temp.jpg";
        }
        // Splits at the last '/', keeping the slash on the directory: "/sdcard/a/b.jpg" gives
        // "/sdcard/a/" and "b.jpg", rejoined for the copy target; a path with no '/' gives an
        // empty directory and the whole path as the file name.
        String dirPath = outputPath.subSequence(0, outputPath.lastIndexOf("/") + 1).toString();
        String fileName = outputPath.subSequence(outputPath.lastIndexOf("/") + 1, outputPath.length()).toString();
        FileCopier.copy(new File(sourcePath), new File(dirPath + fileName)).start(new OnCopyListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // Decodes the copy, not the source, so the crop works on the file at outputPath.
                decodeBitmap(file.getAbsolutePath());
            }

            @Override
            public void onFailure(Throwable error) {
                // Nothing to crop: back to the caller, cancelled.
                finish();
            }
        });
    }

    /**
     * Protected so a subclass can supply the layout another way; the default looks it up by id in
     * crop_image_layout.
     */
    protected ClipImageLayout createClipImageLayout() {
        return findViewById(R.id.clipImageLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
     }

    private void findOtherViews() {
        rollbackView = findViewById(R.id.rollback);
    }

    private void addListeners() {
        findViewById(R.id.okBtn).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        rollbackView.setOnClickListener(this);
        // The layout passes rollbackView down to its CropImageView.
        clipLayout.setRollView(rollbackView);
    }

    @Override
    public void onDestroy() {
        // Null when the copy never succeeded, because only decodeBitmap creates the observer.
        if (decodeObserver != null) {
            decodeObserver.dispose();
        }
        super.onDestroy();
     }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelBtn) {
            finish();
        } else if (id == R.id.okBtn) {
            clipImage();
        } else if (id == R.id.rollback) {
            // scale is narrowed from double to float for the layout's rollback.
            clipLayout.rollback((float) scale);
        }
    }

    private void clipImage() {
        // getCroppedBitmap asks the CropImageView for the current crop.
        final Bitmap bitmap = clipLayout.getCroppedBitmap();
        // The caller receives this path in EXTRA_CROP_IMAGE, and saveBitmap writes the crop there.
        String path = customOutputPath != null ? customOutputPath : AppConstants.FOCUS_DIR+"/clip_temp.jpg";
        boolean saved = saveBitmap(bitmap, path);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CROP_IMAGE, path);
        // RESULT_OK only when the PNG was fully written; the path extra is set either way.
        setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        finish();
    }

    public static void start(Activity activity, String sourcePath, int requestCode, double scale) {
        // Clears the shared static so an earlier startWithOutput call does not redirect this crop.
        ClipImageActivity.customOutputPath = null;
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(EXTRA_PATH, sourcePath);
        intent.putExtra(EXTRA_SCALE, scale);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithOutput(Activity activity, String sourcePath, String outputPath, int requestCode, double scale) {
        // Set before startActivityForResult, since onCreate and clipImage read this static field
        // rather than an Intent extra.
        ClipImageActivity.customOutputPath = outputPath;
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(EXTRA_PATH, sourcePath);
        intent.putExtra(EXTRA_SCALE, scale);
        activity.startActivityForResult(intent, requestCode);
    }

    // Decodes the image off the main thread, applying its rotation, then shows it
    private void decodeBitmap(String path) {
        // The Observable never emits items; onComplete alone signals that the bitmap field is
        // ready, which is why onNext is empty.
        decodeObserver = Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            int degree = ImageUtils.readRotationDegrees(path);
            // Only a positive rotation runs rotateBitmap; 0 or a negative value keeps the decoded
            // bitmap as it is.
            if (degree > 0) {
                bitmap = ImageUtils.decodeBitmap(path);
                bitmap = ImageUtils.rotateBitmap(bitmap, degree);
            } else {
                bitmap = ImageUtils.decodeBitmap(path);
            }
            // bitmap is written on an io thread and read in onComplete after observeOn moves
            // delivery to the main thread.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {

            }

            @Override
            public void onError(Throwable e) {
                // A decode failure closes the screen with RESULT_CANCELED, because no result was
                // set.
                finish();
            }

            @Override
            public void onComplete() {
                clipLayout.setImageBitmap(bitmap);
            }
        });
    }

    private boolean saveBitmap(final Bitmap bitmap, String outPath) {
        FileOutputStream outputStream = null;
        try {
            File file = new File(outPath);
            File dirFile = file.getParentFile();
            // Creates missing parent directories first; if they cannot be made, opening the
            // FileOutputStream throws and the method returns false.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            file.deleteOnExit();
            if (!file.exists()) {
                file.createNewFile();
            }

            outputStream = new FileOutputStream(file);
            // Quality 100 is ignored for PNG, which is lossless; compress returns false if the
            // bitmap could not be written.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            outputStream.flush();
            // Returns compress's result after flushing; an IOException from creating, opening or
            // flushing the file returns false instead.
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed even if writing failed. A failed write makes clipImage return
            // RESULT_CANCELED.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
