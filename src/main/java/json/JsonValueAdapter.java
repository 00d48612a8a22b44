package json;

import java.io.IOException;

import bind.JsonTreeWriter;

import stream.JsonReader;
import stream.JsonToken;
import stream.JsonWriter;

/**
 * Converts Java objects to and from JSON.
 */
public abstract class JsonValueAdapter {
	/**
	 * Writes one JSON value for {@code value}.
	 *
	 * @param value the Java object to write. May be null.
	 */
	public abstract void write(JsonWriter out, Object value);

	/**
	 * Reads one JSON value and converts it to a Java object.
	 *
	 * @return the converted Java object. May be null.
	 */
	public abstract Object read(JsonReader in);

	/**
	 * Returns an adapter that writes and reads JSON null for null values and
	 * hands every other value to this adapter.
	 */
	public final JsonValueAdapter nullSafe() {
		return new JsonValueAdapter() {
			@Override
			public void write(JsonWriter out, Object value) {
				// Only null is handled by the wrapper. Every other value goes to the enclosing
				// adapter unchanged.
				if (value == null) {
					out.nullValue();
				} else {
					JsonValueAdapter.this.write(out, value);
				}
			}

			@Override
			public Object read(JsonReader reader) {
				if (reader.peek() == JsonToken.NULL) {
					// The null token is consumed before returning, so the reader is left past this
					// value.
					reader.nextNull();
					return null;
				}
				return JsonValueAdapter.this.read(reader);
			}
		};
	}

	/**
	 * Converts {@code value} to a tree of {@link JsonElement}s.
	 */
	public final JsonElement toJsonTree(Object value) {
		try {
			// keeps the IOException catch below valid
			if (false) {
				throw (IOException) null;
			}
			// Writes into a JsonTreeWriter instead of a stream. Whatever get() returns is the
			// result.
			JsonTreeWriter jsonWriter = new JsonTreeWriter();
			write(jsonWriter, value);
			return jsonWriter.get();
		} catch (IOException e) {
			// Any IOException leaves this method wrapped in JsonIoException.
			throw new JsonIoException(e);
		}
	}
}
