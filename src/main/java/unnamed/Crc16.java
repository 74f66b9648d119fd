/*
 * Computes the 16-bit CRC bit by bit, without a lookup table.
 */
package unnamed;

/**
 * CRC-16/CCITT (polynomial 0x1021, start value 0xFFFF) the sensor puts over a swing's 3D data.
 */
public class Crc16 {

    /**
     * CRC of data[start] up to, not including, data[end].
     */
    public static int crc16(byte[] data, int start, int end) {
        int crc = 0xFFFF;
        for (int i = start; i < end; i++) {
            // Masking to 0..255 first matters because Java bytes are signed.
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
            }
            // Shifts push bits past bit 15; masking after each byte keeps crc in 0..0xFFFF, and an
            // empty range returns 0xFFFF.
            crc &= 0xFFFF;
        }
        return crc;
    }
}
