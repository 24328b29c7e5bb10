// Stand-in for Umeng share (a sharing service that cannot be had here), written from the app's
// calls. share() does it the plain Android way: an ACTION_SEND intent with the image as a
// FileProvider content Uri (authority <package>.fileprovider) and the chosen platform's name in
// the extra "platform".
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;

public class ShareAction {
    private final Activity activity;
    private UMImage image;
    private SHARE_MEDIA platform = SHARE_MEDIA.MORE;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void share() {
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", image.asFile());
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .putExtra("platform", platform.name())
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (IOException | IllegalArgumentException | ActivityNotFoundException e) {
            Log.w("ShareAction", "share failed", e);
        }
    }
}
