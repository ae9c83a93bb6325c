/*
 * Checks that every DoorbellChime constant reads back from its own value. It also checks that the
 * name digital maps to ELECTRONIC and bell maps to NONE.
 */
package com.norromex.module;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DoorbellChimeTest {

    @Test
    public void everyChimeReadsBackFromItsOwnValue() {
        for (JswP2PCamera.DoorbellChime chime : JswP2PCamera.DoorbellChime.values()) {
            assertEquals(chime, JswP2PCamera.DoorbellChime.getFromValue(chime.getValue()));
        }
        assertEquals(JswP2PCamera.DoorbellChime.ELECTRONIC, JswP2PCamera.DoorbellChime.getFromValue("digital"));
        assertEquals(JswP2PCamera.DoorbellChime.NONE, JswP2PCamera.DoorbellChime.getFromValue("bell"));
    }
}
