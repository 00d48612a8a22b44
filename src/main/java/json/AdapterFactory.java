package json;

import com.google.gson.reflect.TypeToken;

/**
 * Creates {@link JsonValueAdapter}s for requested types.
 */
public interface AdapterFactory {
  /**
	 * Returns a type adapter for {@code type}.
   */
  JsonValueAdapter create(GsonHelper gson, TypeToken type);
}
