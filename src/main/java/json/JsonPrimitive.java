package json;

import java.math.BigInteger;

import internal.JsonValues;
import internal.LazilyParsedNumber;

/**
 * A class representing a JSON primitive value. A primitive value
 * is either a String, a Java primitive, or a Java primitive
 * wrapper type.
 *
 */
public final class JsonPrimitive extends JsonElement {
  /**
   * Only the three constructors assign this, so it holds whatever JsonValues.normalize returns for
   * a Boolean, a Number or a String.
   */
  private final Object value;

  /**
   * Create a primitive containing a boolean value.
   *
   * @param bool the value to create the primitive with.
   */
  public JsonPrimitive(Boolean bool) {
    value = JsonValues.normalize(bool);
  }

  /**
   * Create a primitive containing a {@link Number}.
   *
   * @param number the value to create the primitive with.
   */
  public JsonPrimitive(Number number) {
    value = JsonValues.normalize(number);
  }

  /**
   * Create a primitive containing a String value.
   *
   * @param string the value to create the primitive with.
   */
  public JsonPrimitive(String string) {
    value = JsonValues.normalize(string);
  }

  /**
   * Check whether this primitive contains a boolean value.
   *
   * @return {@code true} if this primitive contains a boolean value.
   */
  public boolean isBoolean() {
    return value instanceof Boolean;
  }

  /**
   * Convenience method to get this element as a primitive boolean.
   *
   * @return get this element as a primitive boolean.
   */
  public boolean getAsBoolean() {
    if (isBoolean()) {
      return (Boolean) value;
    }
    // Check to see if the value as a String is "true" in any case.
    return Boolean.parseBoolean(getAsString());
  }

  /**
   * Return this element as a {@link Number}.
   *
   * @return this element as a {@link Number}.
   */
  public Number getAsNumber() {
    if (value instanceof String) {
      // A string value is wrapped in LazilyParsedNumber rather than converted here. Any other
      // non-Number value fails the cast below.
      return new LazilyParsedNumber((String) value);
    }
    return (Number) value;
  }

	/**
	 * Return this element as a {@link String}.
	 *
	 * @return this element as a {@link String}.
	 */
	public String getAsString() {
		if (isNumber()) {
			return getAsNumber().toString();
		} else if (isBoolean()) {
			return ((Boolean) value).toString();
		} else {
			// Reached for string values. A null value is returned as null.
			return (String) value;
		}
	}

  /**
   * Check whether this primitive contains a {@link Number}.
   *
   * @return {@code true} if this primitive contains a {@link Number}.
   */
  public boolean isNumber() {
    return value instanceof Number;
  }

  /**
   * Check whether this primitive contains a String value.
   *
   * @return {@code true} if this primitive contains a String value.
   */
  public boolean isString() {
    return value instanceof String;
  }

  /**
   * Only whole-number types count as integral. BigDecimal, Float and Double go to the double
   * comparison in equals instead.
   */
  private static boolean isIntegral(JsonPrimitive primitive) {
	  if (primitive.value instanceof Number) {
		  Number number = (Number) primitive.value;
		  return number instanceof BigInteger
				  || number instanceof Long
				  || number instanceof Integer
				  || number instanceof Short
				  || number instanceof Byte;
	  }
	  return false;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    JsonPrimitive other = (JsonPrimitive) obj;
    if (this.value == null) {
      return other.value == null;
    }
    if (isIntegral(this) && isIntegral(other)) {
      // Integral values compare as longs, so Integer 1 equals Long 1. For a BigInteger, longValue
      // keeps only its low 64 bits.
      return this.getAsNumber().longValue() == other.getAsNumber().longValue();
    }
    if (this.value instanceof Number && other.value instanceof Number) {
      double a = this.getAsNumber().doubleValue();
      double b = other.getAsNumber().doubleValue();
      // NaN never equals itself under ==, so two NaNs are matched explicitly. Integer 1 and Double
      // 1.0 compare equal here.
      return a == b || (Double.isNaN(a) && Double.isNaN(b));
    }
    // Strings and Booleans use their own equals, so the string "1" never equals the number 1.
    return this.value.equals(other.value);
  }

  @Override public int hashCode() {
    if (value == null) return 31;

    if (isIntegral(this)) {
      long value = getAsNumber().longValue();
      // Folds the long into an int by XOR of its high and low halves, as Long.hashCode does. For 5
      // the result is 5.
      return (int) (value ^ (value >>> 32));
    }
    if (value instanceof Number) {
      // Non-integral numbers hash the bit pattern of their double value.
      long value = Double.doubleToLongBits(getAsNumber().doubleValue());
      return (int) (value ^ (value >>> 32));
    }
    return value.hashCode();
  }
}
