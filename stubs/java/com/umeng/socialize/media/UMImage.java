// Stand-in for Umeng share (a sharing service that cannot be had here), written from the app's
// calls: an image to share, from a file or from a bitmap (written to the cache dir when shared).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UMImage {
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final Context context;
    private final File file;
    private final Bitmap bitmap;
    private UMImage thumb;

    public UMImage(Context context, File file) {
        this.context = context;
        this.file = file;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.file = null;
        this.bitmap = bitmap;
    }

    /**
     * The thumbnail is kept but never used in this stub; Umeng sends it as the share's preview
     * image.
     */
    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    // The image as a file; a bitmap is written to <cacheDir>/share first.
    public File asFile() throws IOException {
        if (file != null) {
            return file;
        }
        File dir = new File(context.getCacheDir(), "share");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, "share_image" + (compressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(compressFormat, 100, os);
        }
        return out;
    }
}
