/*
 * Byte-array helpers: one copies the start of one array into another at a fixed offset, the other
 * joins several arrays end to end into a new array.
 */
package com.a.a.b;

/**
 * 字节数组的进一步操作类
 */

public final class ByteArrayUtils {

    /**
     * 将src的前length个字节拷贝到dst中从下标11开始的位置
     * @param src   被拷贝的数组
     * @param dst   被修改的数组
     * @param length    被拷贝的字节数
     */
    public static void copyWithOffset(byte[] src, byte[] dst, int length) {
        // dst must hold at least length + 11 bytes and src at least length; for example, length 4
        // writes dst[11..14].
        for (int i = 0; i < length; i++) {
            dst[i + 11] = src[i];
        }
    }

    /**
     * 将多个字节数组合并为一个
     * @param arrays   需要被合并的字节数组
     * @return  合并好的字节数组
     */
    public static byte[] concat(final byte[][] arrays) {
        // The first pass sizes the result: arrays of 2, 0 and 3 bytes give 5, and an empty outer
        // array gives an empty result.
        int cnt = 0;
        for (int indexArray = 0; indexArray < arrays.length; indexArray++) {
            cnt += arrays[indexArray].length;
        }
        byte[] all = new byte[cnt];
        int index = 0;
        for (int indexArray = 0; indexArray < arrays.length; indexArray++) {
            for (int indexSrc = 0; indexSrc < arrays[indexArray].length; indexSrc++) {
                all[index++] = arrays[indexArray][indexSrc];
            }
        }
        return all;
    }
}
