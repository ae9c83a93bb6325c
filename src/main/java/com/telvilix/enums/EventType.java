/*
 * Pairs each event category with a lowercase name that toString returns in place of the constant
 * name, so ZWAVE prints as zwave.
 */
package com.telvilix.enums;

public enum EventType
{
    CAMERAS("cameras"),
    CHATS("chats"),
    DOORBELLS("doorbells"),
    SCENE("scene"),
    SECURITY("security"),
    SIGNALS("signals"),
    ZONE("zone"),
    ZWAVE("zwave");

    private final String mName;

    EventType(String name)
    {
        mName = name;
    }

    public String toString()
    {
        return mName;
    }
}
