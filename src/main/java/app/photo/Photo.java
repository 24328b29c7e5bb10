package app.photo;

import android.net.Uri;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Photo class represents the photo model.
 */
public class Photo implements Comparable, Serializable {
  public String albumName;
  public int id;
  public String path;
  public String thumbPath;
  public Date date;
  public String folderName;
  public String key;
  public int orientation;
  public boolean selected;
  public String mimeType;
  public List<Photo> siblings;

  public Photo() {

  }

  public Photo(long id, Uri contentUri, String fileName, long size, long duration, int mediaType, int bucketId, String mediaPath,
      String mediaText, long mediaDate, int orientation) {
    // Each instance gets a new random key, so two Photos built from the same media row are not
    // equal.
    key = UUID.randomUUID().toString();
    this.id = (int) id;
    this.orientation = orientation;
    path = "file://" + mediaPath;
    albumName = mediaText;
    // mediaDate is read as milliseconds since the epoch.
    date = new Date(mediaDate);
  }

  @Override public int compareTo(Object other) {
    return this.date.compareTo(((Photo) other).date);
  }

  @Override public boolean equals(Object other) {
    if (other instanceof Photo) {
      return this.key.equals(((Photo) other).key);
    }
    return false;
  }

  @Override public int hashCode() {
    return this.key.length();
  }

  @Override public String toString() {
    return "Photo{" + "path='" + path + '\'' + ", date=" + date + ", id=" + id + '}';
  }
}
