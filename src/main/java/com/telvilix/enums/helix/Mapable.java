package com.telvilix.enums.helix;

/** A value that the panel sends both as a byte code and as a JSON name. */
public interface Mapable {

	int getByteCode();

	String getJsonString();
}
