package com.telvilix.enums.helix;

/** A value shown to the user through a string resource. */
public interface Displayable {

	int getStringResourceId();
}
