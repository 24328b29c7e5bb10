/*
 * Copies one file's bytes to another synchronously and reports through OnCopyListener: onStart
 * comes first, then either onFailure with the exception or onSuccess with the destination.
 */
package app.media.lib.core.file.copy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one file to another on the calling thread, creating the destination's folders.
 */
public class FileCopier {
    public final File from;
    public final File to;

    public FileCopier(File from, File to) {
        this.from = from;
        this.to = to;
    }

    /**
     * Only builds the copier; nothing is read until start.
     */
    public static FileCopier copy(File from, File to) {
        return new FileCopier(from, to);
    }

    public void start(OnCopyListener listener) {
        listener.onStart();
        try {
            // A file copied onto itself is already in place; streaming it would truncate it.
            if (!from.getCanonicalFile().equals(to.getCanonicalFile())) {
                File parent = to.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // FileOutputStream overwrites an existing destination. try-with-resources closes
                // both streams even when a read or write fails.
                try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (Exception e) {
            listener.onFailure(e);
            return;
        }
        // Called outside the try, so an exception thrown by onSuccess reaches the caller, not
        // onFailure.
        listener.onSuccess(to);
    }
}
