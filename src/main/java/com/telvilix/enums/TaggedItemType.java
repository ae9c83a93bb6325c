/*
 * Gives each taggable item kind a fixed integer from 100 to 104, and parses a kind back from its
 * constant name.
 */
package com.telvilix.enums;

public enum TaggedItemType
{
    CAMERA(100),
    DEVICE(101),
    GROUP(102),
    SCENE(103),
    ZONE(104);

    private final int mValue;

    TaggedItemType(int value)
    {
        mValue = value;
    }

    public int getValue()
    {
        return mValue;
    }

    /**
     * Matching is exact and case-sensitive: DEVICE and any unmatched string, such as camera, fall
     * to DEVICE. A null str throws NullPointerException from the switch.
     */
    public static TaggedItemType getFromNameString(String str)
    {
        switch (str)
        {
            case "CAMERA":
                return CAMERA;
            case "GROUP":
                return GROUP;
            case "SCENE":
                return SCENE;
            case "ZONE":
                return ZONE;
            default:
                return DEVICE;
        }
    }
}
