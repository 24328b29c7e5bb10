package app.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

// Hands out StringTypeAdapter for String values only; other types fall back to Gson's defaults.
public class StringAdapterFactory<T> implements TypeAdapterFactory
{
    public StringAdapterFactory() {
        super();
    }
    
    @Override
    public <T1> TypeAdapter<T1> create(final Gson gson, final TypeToken<T1> type) {
        // Only exactly String matches; returning null makes Gson consult its other factories.
        return (type.getRawType() == String.class) ? (TypeAdapter<T1>)new StringTypeAdapter() : null;
    }
}
