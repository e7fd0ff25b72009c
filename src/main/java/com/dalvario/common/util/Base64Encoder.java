/*
 * Encodes bytes as standard Base64 text with '=' padding, using a 64-entry alphabet table built
 * once in the static block. The same block also fills a 128-entry table from ASCII code to 6-bit
 * value, with -1 for characters outside the alphabet.
 */
package com.dalvario.common.util;

/**
 * todo:Base64编码
 */
public final class Base64Encoder
{
    private static final char[] encodeTable = new char[64];

    private static final byte[] decodeTable = new byte[128];

    static
    {
        for (int i = 0; i < 128; i++)
        {
            decodeTable[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--)
        {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--)
        {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--)
        {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0; i <= 25; i++)
        {
            encodeTable[i] = (char) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++)
        {
            encodeTable[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++)
        {
            encodeTable[i] = (char) ('0' + j);
        }

        encodeTable[62] = '+';

        encodeTable[63] = '/';
    }

    public static String encode(byte[] data)
    {
        if (null == data)
        {
            return null;
        }

        // Length is worked out in bits: bits is what remains after whole 24-bit groups (0, 8 or
        // 16), and dataIndex counts whole 3-byte groups. For 5 bytes, 40 bits gives dataIndex 1,
        // bits 16 and charLength 8.
        int tempBits = 8 * data.length;
        if (tempBits == 0)
        {
            return "";
        }

        int bits = tempBits % 24;
        int dataIndex = tempBits / 24;
        int charLength = 4 * (bits != 0 ? dataIndex + 1 : dataIndex);
        char[] chars = new char[charLength];

        byte oneByte, twoByte, threeByte;
        byte fstChar, secChar, thdChar, forChar;
        byte saveH, tmpByte;

        int i = 0;
        int pos = 0;
        int charIndex = 0;
        for (i = 0; i < dataIndex; i++)
        {
            oneByte = data[pos++];
            twoByte = data[pos++];
            threeByte = data[pos++];

            saveH = (byte) (twoByte & 0xf);
            tmpByte = (byte) (oneByte & 0x3);
            // Java shifts a negative byte with sign extension, so the XOR clears the copied high
            // bits. For 0xFF, -1 >> 2 is -1, and ^ 0xc0 leaves 0x3f after the byte cast, index 63.
            // The same trick with 0xf0 and 0xfc isolates the top 4 and top 2 bits of the second
            // and third bytes.
            fstChar = (byte) ((oneByte & 0x80) == 0 ? (oneByte >> 0x02) : ((oneByte >> 0x2) ^ 0xc0));
            secChar = (byte) ((twoByte & 0x80) == 0 ? (twoByte >> 0x04) : ((twoByte >> 0x4) ^ 0xf0));
            thdChar = (byte) ((threeByte & 0x80) == 0 ? (threeByte >> 0x06) : ((threeByte >> 0x6) ^ 0xfc));
            forChar = (byte) (threeByte & 0x3f);

            // The four indexes are: the top 6 bits of byte one; its low 2 bits above byte two's
            // top 4; byte two's low 4 bits above byte three's top 2; and byte three's low 6 bits.
            // For example, "Man" (77, 97, 110) gives 19, 22, 5, 46, which is "TWFu".
            chars[charIndex++] = encodeTable[fstChar];
            chars[charIndex++] = encodeTable[(secChar | tmpByte << 0x4)];
            chars[charIndex++] = encodeTable[(saveH << 2 | thdChar)];
            chars[charIndex++] = encodeTable[forChar];
        }
        // One leftover byte makes two characters plus "==", and two leftover bytes make three
        // characters plus "=".
        if (bits == 8)
        {
            oneByte = data[pos++];
            tmpByte = (byte) (oneByte & 0x3);
            fstChar = (byte) ((oneByte & 0x80) == 0 ? (oneByte >> 0x02) : ((oneByte >> 0x2) ^ 0xc0));
            chars[charIndex++] = encodeTable[fstChar];
            chars[charIndex++] = encodeTable[tmpByte << 4];
            chars[charIndex++] = '=';
            chars[charIndex++] = '=';
        }
        else if (bits == 16)
        {
            oneByte = data[pos++];
            twoByte = data[pos];
            saveH = (byte) (twoByte & 0xf);
            tmpByte = (byte) (oneByte & 0x3);
            fstChar = (byte) ((oneByte & 0x80) == 0 ? (oneByte >> 0x02) : ((oneByte >> 0x2) ^ 0xc0));
            secChar = (byte) ((twoByte & 0x80) == 0 ? (twoByte >> 0x04) : ((twoByte >> 0x4) ^ 0xf0));

            chars[charIndex++] = encodeTable[fstChar];
            chars[charIndex++] = encodeTable[(secChar | tmpByte << 0x04)];
            chars[charIndex++] = encodeTable[saveH << 2];
            chars[charIndex++] = '=';
        }
        return new String(chars);
    }

}
