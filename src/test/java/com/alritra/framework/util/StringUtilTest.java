package com.alritra.framework.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {
    @Test
    public void hexAndUnicodeRoundTrips() throws Exception {
        assertEquals("41 42 7A", StringUtil.str2HexStr("ABz"));
        assertEquals("ABz", StringUtil.hexStr2Str("41427A"));
        assertEquals("0A 7F", StringUtil.byte2HexStr(new byte[]{10, 127}));
        // Hex is read in either case, and bytes above 0x7F come back negative (0x80 is -128).
        assertArrayEquals(new byte[]{10, 127, -128, -1}, StringUtil.hexStr2Bytes("0a7f80FF"));
        assertEquals("\\u0041\\u4e2d", StringUtil.strToUnicode("A中"));
        assertEquals("A中", StringUtil.unicodeToString("\\u0041\\u4e2d"));
        // Control and non-ASCII characters have to come back unchanged through both steps.
        assertEquals("\n\u00e9\u0101", StringUtil.unicodeToString(StringUtil.strToUnicode("\n\u00e9\u0101")));
    }

    @Test
    public void base64IsOneLine() {
        byte[] data = new byte[100];
        String s = StringUtil.base64String(data);
        assertEquals(-1, s.indexOf('\n'));
        // 100 bytes give ceil(100 / 3) * 4 = 136 characters with padding, all on one line.
        assertEquals(136, s.length());
    }
}
