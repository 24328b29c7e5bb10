/*
 * Maps a file path's suffix to a MIME type for upload parts.
 */
package app.http;

/**
 * 上传文件支持
  */
public class MimeTypes {

    /**
     * 根据路径返回类型
     */
    public static String getMimeType(String filePath) {
        // Lowercasing makes "B.PNG" give image/png; any other suffix or none gives
        // application/octet-stream, and a null path throws here.
        String lowerCase = filePath.toLowerCase();
        if (lowerCase.endsWith(".jpg")) {
            return "image/jpeg";
        }
        if (lowerCase.endsWith(".png")) {
            return "image/png";
        }
        if (lowerCase.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lowerCase.endsWith(".gif")) {
            return "image/gif";
        }
        if (lowerCase.endsWith(".bmp")) {
            return "image/bmp";
        }
        if (lowerCase.endsWith(".amr")) {
            return "audio/amr";
        }
        return "application/octet-stream";
    }
}
