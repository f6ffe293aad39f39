/*
 * Unit tests that pin ByteArrayUtils: copyWithOffset with offset 3 into 15 bytes puts 1, 2, 3 at
 * indices 11 to 13 and leaves the fourth source byte out, and concat skips empty parts.
 */
package com.a.a.b;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ByteArrayUtilsTest {

    @Test
    public void copyWithOffsetWritesFromIndexElevenOnly() {
        byte[] dst = new byte[15];
        ByteArrayUtils.copyWithOffset(new byte[]{1, 2, 3, 4}, dst, 3);
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 0}, dst);
    }

    @Test
    public void concatJoinsInOrder() {
        assertArrayEquals(new byte[]{1, 2, 3, 4}, ByteArrayUtils.concat(new byte[][]{{1}, {}, {2, 3}, {4}}));
        // Zero parts yield an empty array.
        assertArrayEquals(new byte[0], ByteArrayUtils.concat(new byte[0][]));
    }
}
