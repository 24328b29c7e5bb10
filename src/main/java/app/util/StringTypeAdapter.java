/*
 * Plugs into Gson's streaming JsonReader and JsonWriter to handle String values one token at a
 * time.
 */
package app.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

// Reads and writes a null string as "".
public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value == null ? "" : value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        // Peeks first because nextString fails on a null token; nextNull consumes it so the reader
        // moves on.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        // A number token also comes back as its text; other tokens, such as booleans, throw.
        return in.nextString();
    }
}
