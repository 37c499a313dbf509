/*
 * Checks two `StringHelper` methods. `isOk` is true for text holding a surrogate-pair emoji or a
 * symbol-block character and false for plain CJK JSON. `getLong` parses a digit string and yields
 * 0 for text with a colon or for null.
 */
package com.commenframe.statichelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringHelperTest {

    @Test
    public void emojiIsFoundOutsideTheBasicPlaneAndInSymbolBlocks() {
        assertTrue(StringHelper.isOk("{\"v\":\"好\uD83D\uDE00\"}"));
        assertTrue(StringHelper.isOk("晴\u2600"));
        assertFalse(StringHelper.isOk("{\"v\":\"请假三天\"}"));
    }

    @Test
    public void getLongIsZeroForAnythingButANumber() {
        assertEquals(1500000000000L, StringHelper.getLong("1500000000000"));
        assertEquals(0L, StringHelper.getLong("12:30"));
        assertEquals(0L, StringHelper.getLong(null));
    }
}
