// A small working replacement of the app's API server (which cannot be had here): the data its
// caller hands it. Characters, backgrounds, badges and messages are kept as JSON objects, so every
// field the caller gives is served as given; the server adds only what it computes per user.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON form (every key optional):
 * <pre>
 * {"initialCharacters": 3,
 *  "characters":  [{"id": "1", "icon": "http://...", "bigIcon": "http://...", "cost": 0}],
 *  "backgrounds": [{"id": "1", "icon": "http://...", "cost": 30}],
 *  "badges":      [{"id": "1", "rewardSeed": 10, "focusMinutes": 60, "name": "..."}],
 *  "messages":    [{"messageId": "3", "content": "..."}],
 *  "users": [{"openid": "wechat_user", "character": "1", "seeds": 100, "categories": ["学习"],
 *             "records": [{"category": "学习", "seconds": 1800, "daysAgo": 0, "at": "09:30"},
 *                         {"seconds": 900, "start": "2024-05-01T08:00"}]}]}
 * </pre>
 * The first initialCharacters characters are offered at character selection. A user's "character"
 * (an id) is chosen for them as at character selection. A badge is achieved
 * once the user's focus records add up to its focusMinutes. Messages are listed newest first, as
 * given. A record's start is "start" (epoch millis or a local date-time) or "daysAgo" (default 0)
 * and "at" (default 09:00) counted from today, in the JVM's time zone. An item without an id gets
 * its position (from 1). An icon given as a path ("/image/character_1") is served by the server at
 * its own address; load() takes these images from the PNG files in image/ beside the catalogue file.
 */
public class Catalogue {
    public int initialCharacters = 3;
    public List<JsonObject> characters = new ArrayList<>();
    public List<JsonObject> backgrounds = new ArrayList<>();
    public List<JsonObject> badges = new ArrayList<>();
    public List<JsonObject> messages = new ArrayList<>();
    public List<JsonObject> users = new ArrayList<>();
    /** PNG images by name, served at /image/{name}. */
    public transient Map<String, byte[]> images = new HashMap<>();

    public static Catalogue load(String file) throws IOException {
        Catalogue c = fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        Path dir = Paths.get(file).toAbsolutePath().resolveSibling("image");
        if (Files.isDirectory(dir)) {
            try (DirectoryStream<Path> pngs = Files.newDirectoryStream(dir, "*.png")) {
                for (Path png : pngs) {
                    c.images.put(png.getFileName().toString().replace(".png", ""), Files.readAllBytes(png));
                }
            }
        }
        return c;
    }

    public static Catalogue fromJson(String json) {
        return new Gson().fromJson(json, Catalogue.class);
    }
}
