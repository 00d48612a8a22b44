package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

// Wraps the next adapter in the chain; a value that fails to parse is read as null.
public class NullOnErrorAdapterFactory implements TypeAdapterFactory {
    /**
     * Only JsonSyntaxException from the delegate is caught and turned into null; any other exception passes
     * through. Writing is not guarded.
     */
    @Override
    public TypeAdapter create(final Gson gson, TypeToken typeToken) {
        final TypeAdapter delegate = gson.getDelegateAdapter(this, typeToken);
        return new TypeAdapter() {
            @Override
            public Object read(JsonReader reader) throws IOException {
                try {
                    return delegate.read(reader);
                } catch (JsonSyntaxException e) {
                    // skipValue() runs on the reader before null is returned, after the failed read.
                    reader.skipValue();
                    return null;
                }
            }

            @Override
            public void write(JsonWriter writer, Object value) throws IOException {
                delegate.write(writer, value);
            }
        };
    }
}
