/*
 * Converts between byte arrays and lowercase hex text, two characters per byte with the high
 * nibble first. It also encodes strings in a named charset. The AES classes use it for ciphertext
 * and for key, IV and plaintext bytes.
 */
package com.tu.util.crypto;

public class HexUtil {
    private static final char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
    };

    /**
     * Maps one hex character of either case to 0-15; any other character decodes as 0 rather than
     * failing.
     */
    private static byte decodeNibble(final char hex) {
        if (hex >= '0' && hex <= '9') {
            return (byte) (hex - '0');
        }
        if (hex >= 'a' && hex <= 'f') {
            return (byte) (hex - 'a' + 10);
        }
        if (hex >= 'A' && hex <= 'F') {
            return (byte) (hex - 'A' + 10);
        }
        return 0;
    }

    /**
     * Converts a byte array to a hexadecimal string.
     */
    public static String toHex(final byte buf[]) {
        if (buf == null || buf.length == 0) {
            return "";
        }
        final char res[] = new char[buf.length * 2];
        for (int i = 0; i < buf.length; i++) {
            final byte b = buf[i];

            res[i * 2 + 1] = hexDigits[b & 0x0f];
            // b is widened to int with its sign, so 0xA5 shifts to a negative value; masking with
            // 0x0f still leaves only the high nibble, giving "a5".
            res[i * 2 + 0] = hexDigits[(byte) (b >>> 4) & 0x0f];
        }
        return new String(res);
    }

    /**
     * Converts a hexadecimal string to the corresponding byte array.
     */
    public static byte[] fromHex(final String hex) {
        if (hex == null || hex.equals("")) {
            return new byte[0];
        }
        // Integer division halves the length, so an odd-length string has its last character
        // ignored.
        final byte res[] = new byte[hex.length() / 2];
        for (int i = 0; i < res.length; i++) {
            final char hNibble = hex.charAt(i * 2);
            final char lNibble = hex.charAt(i * 2 + 1);

            res[i] = (byte) (decodeNibble(hNibble) * 16 + decodeNibble(lNibble));
        }
        return res;
    }

    public static byte[] toBytes(String originalString, String charset) {
        byte[] result = new byte[0];
        try {
            result = originalString.getBytes(charset);
        } catch (Exception e) {
            // unsupported charset: fall back to an empty array
        }
        return result;
    }
}
