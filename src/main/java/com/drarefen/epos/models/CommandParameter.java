/*
 * Holds one typed command argument and renders it as a JSON value fragment. The value lives either
 * in objectValue, set by the Object constructor or setter, or in the string value; whenever
 * objectValue is non-null it wins for output, cloning and conversion to DeviceState. STRING values
 * are wrapped in quotes while every other type is written bare, so numbers, booleans and raw JSON
 * are emitted unquoted.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.utils.JSONUtils;
import com.drarefen.epos.utils.StringUtils;

public class CommandParameter implements Sendable, Cloneable {

	public static final Class<CommandParameter> TAG = CommandParameter.class;

	private static final String JSON_FORMAT_STRING = " \"%s\" ";
	private static final String JSON_FORMAT_DEFAULT = " %s ";

	private Object objectValue;
	private String value;
	private Type type;

	// ========================================================================
	// Constructor(s)
	// ========================================================================

	public CommandParameter() {
		// A parameter built without arguments is treated as an INTEGER.
		type = Type.INTEGER;
	}

	public CommandParameter(final Object value, final Type type) {
		this.objectValue = value;
		this.type = type;
	}
	
	public CommandParameter(final String value, final Type type) {
		if (JSONUtils.isJsonArray(value) || JSONUtils.isJsonObject(value)) {
			// simple hack to send content without quotting
			this.value = value;
		} else {
			// Plain text is passed through StringUtils.escapeString, since toJSON adds the quotes
			// without escaping anything itself.
			this.value = StringUtils.escapeString(value);
		}
		this.type = type;
	}

	@Deprecated
	public CommandParameter(final String value, final String type) {
		if (JSONUtils.isJsonArray(value) || JSONUtils.isJsonObject(value)) {
			// simple hack to send content without quotting
			this.value = value;
		} else {
			this.value = StringUtils.escapeString(value);
		}
		this.type = Type.fromString(type);
	}

	// ========================================================================
	// Getter(s)
	// ========================================================================

	public Object getObjectValue() {
		return objectValue;
	}

	private String getObjectOrStringValue() {
		if (objectValue != null) {
			// objectValue takes precedence over the string value whenever it is non-null.
			return String.valueOf(objectValue);
		}
		return value;
	}

	// ========================================================================
	// Setter(s)
	// ========================================================================

	public void setValue(Object objectValue) {
		this.objectValue = objectValue;
		// Clearing the string keeps the two stores from both holding a value; note the String, int
		// and float setters leave objectValue untouched, so it still takes precedence afterwards.
		this.value = "";
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValue(int value) {
		this.value = String.valueOf(value);
	}

	public void setValue(float value) {
		this.value = String.valueOf(value);
	}

	public Type getType() {
		return type;
	}

	@Deprecated
	public void setType(final String type) {
		this.type = Type.fromString(type);
	}

	public void setType(final Type type) {
		this.type = type;
	}

	// ========================================================================
	// Method(s) : Sendable
	// ========================================================================

	@Override
	public String toJSON() {
		// Example: STRING with value abc gives ` "abc" `, while INTEGER 5 gives ` 5 `; JSON falls
		// to the default branch and is emitted bare.
		switch (type) {
			case STRING: {
				return String.format(JSON_FORMAT_STRING, getObjectOrStringValue());
			}
			case BLOB: {
				return String.format(JSON_FORMAT_DEFAULT, getObjectOrStringValue());
			}
			case BOOLEAN:
			case DATE:
			case FLOAT:
			case INTEGER:
			default: {
				return String.format(JSON_FORMAT_DEFAULT, getObjectOrStringValue());
			}
		}
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// The copy goes through the String constructor, so an objectValue becomes its string form
		// and non-JSON text is passed through escapeString again.
		return new CommandParameter(getObjectOrStringValue(), type);
	}

	public DeviceState toDeviceState(final String name) {
		return new DeviceState(name, type, getObjectOrStringValue());
	}

	/**
	 * Command parameter types
	 */
	public enum Type {
		/**
		 * Each type carries a numeric code string, which toString returns and fromString matches.
		 */
		INTEGER("1"), FLOAT("2"), STRING("3"), BLOB("4"), DATE("5"), BOOLEAN("6"), JSON("7");

		private String value;

		private Type(final String value) {
			this.value = value;
		}

		public static Type fromString(final String value) {
			// A null or empty code, or one matching no type, falls back to INTEGER.
			if (!TextUtils.isEmpty(value)) {
				for (final Type type : Type.values()) {
					if (type.toString().equals(value)) {
						return type;
					}
				}
			}
			return INTEGER;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
