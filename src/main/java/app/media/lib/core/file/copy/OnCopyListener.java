/*
 * Receives FileCopier's progress: onStart, then either onSuccess or onFailure.
 */
package app.media.lib.core.file.copy;

import java.io.File;

public interface OnCopyListener {

    void onStart();

    /**
     * Receives the destination file.
     */
    void onSuccess(File file);

    void onFailure(Throwable error);
}
