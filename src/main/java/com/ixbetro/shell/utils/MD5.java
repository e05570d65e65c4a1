/*
 * Computes the MD5 of a string's UTF-8 bytes and renders it as 32 hex digits, in lower or upper
 * case by a flag.
 */
package com.ixbetro.shell.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要：字符串按UTF-8编码后取MD5，返回32位十六进制字符串。
 */
public class MD5
{
    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    /**
     * 小写的MD5值
     */
    public static String digest(String str)
    {
        return digest(str, false);
    }

    /**
     * @param upper true 返回大写，false 返回小写
     */
    public static String digest(String str, boolean upper)
    {
        try
        {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            char[] hex = upper ? HEX_UPPER : HEX_LOWER;
            // Two hex digits per byte, so the 16 digest bytes give 32 chars.
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++)
            {
                // The & 0x0f drops sign extension: byte 0xA3 is -93, shifts to -6 and masks to 10,
                // giving 'a'; the low nibble gives '3'.
                out[i * 2] = hex[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = hex[bytes[i] & 0x0f];
            }
            return new String(out);
        }
        catch (NoSuchAlgorithmException e)
        {
            // Every Java runtime provides MD5 and UTF-8.
            throw new IllegalStateException(e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
