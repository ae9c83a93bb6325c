package com.telvilix.enums.helix;

/**
 * A scene trigger or action (conditions are triggers too): what value it takes, and how a row shows it.
 */
public interface SceneMember extends Mapable {

	SceneMemberValueType getSceneMemberValueType();

	int getCondStringId();

	int getCondIconId();
}
