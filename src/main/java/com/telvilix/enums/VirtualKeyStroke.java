package com.telvilix.enums;

/**
 * The keys that the virtual keypads send: the key's JSON name and the code that legacy panels take in a "keyPress".
 * Digits send themselves; the numbered star and pound keys, and the lettered stay and away keys, send the codes that
 * their names carry.
 */
public enum VirtualKeyStroke {

	ZERO("0", "0"),
	ONE("1", "1"),
	TWO("2", "2"),
	THREE("3", "3"),
	FOUR("4", "4"),
	FIVE("5", "5"),
	SIX("6", "6"),
	SEVEN("7", "7"),
	EIGHT("8", "8"),
	NINE("9", "9"),
	STAR("star", "*"),
	POUND("pound", "#"),
	STAR_10("star", "10"),
	POUND_11("pound", "11"),
	STAY("stay", "stay"),
	AWAY("away", "away"),
	STAY_J("stay", "J"),
	AWAY_K("away", "K"),
	DISARM("disarm", "disarm"),
	CHIME("chime", "chime"),
	EXIT("exit", "exit"),
	BYPASS("bypass", "bypass"),
	TOGGLE("toggle", "toggle"),
	UP("up", "up"),
	DOWN("down", "down"),
	LEFT("left", "left"),
	RIGHT("right", "right"),
	UP_RIGHT("upRight", "upRight"),
	DOWN_LEFT("downLeft", "downLeft"),
	BUTTON_C("c", "C"),
	BUTTON_D("d", "D");

	private final String mJsonString;

	private final String mLegacyCode;

	VirtualKeyStroke(String jsonString, String legacyCode) {
		mJsonString = jsonString;
		mLegacyCode = legacyCode;
	}

	public String getJsonString() {
		return mJsonString;
	}

	public String getLegacyCode() {
		return mLegacyCode;
	}
}
