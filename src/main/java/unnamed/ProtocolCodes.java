/*
 * Static tables of protocol message type bytes. They classify a byte as a request, response or
 * sensor type, give payload and window limits that depend on whether a message is a pairing
 * message, and check whether two type bytes form a matching pair. Callers pass raw signed bytes,
 * so values above 127 appear as negatives such as -120. checkPair also logs both bytes and both
 * addresses in hex on every call.
 */
package unnamed;

public class ProtocolCodes {
    private static final String TAG = ProtocolCodes.class.getSimpleName();
    static public byte pairCodeA = (byte)0x90;
    static public byte pairCodeB = (byte)0x91;

    /**
     * Pairing messages get half of 4096 minus one, which is 2047 bytes; all others get 4095.
     */
    public static int getMaxPayloadSize(boolean isPairingMessage) {
        if (isPairingMessage)
            return (4096 / 2) - 1;
        else
            return 4096 - 1;
    }

    /**
     * As with the payload size, pairing halves the value: 128 instead of 256.
     */
    public static int getWindowSize(boolean isPairingMessage) {
        if (isPairingMessage)
            return 128;
        else
            return 256;
    }

    /**
     * Comparison is on signed bytes, so -120 and -104 match the wire bytes 0x88 and 0x98.
     */
    public static boolean isRequestType(byte value) {
        if (value == 2 ||
                value == 1 ||
                value == 4 ||
                value == 7 ||
                value == 8 ||
                value == 3 ||
                value == 18 ||
                value == 17 ||
                value == 35 ||
                value == 70 ||
                value == 33 ||
                value == 36 ||
                value == -120 ||
                value == 51 ||
                value == 86 ||
                value == 49 ||
                value == 52 ||
                value == -104 ||
                value == 50 ||
                value == 11 ||
                value == 25 ||
                value == 100 ||
                value == 104 ||
                value == 120 ||
                value == 106 ||
                value == 107 ||
                value == 122 ||
                value == 123
        ){
            return true;
        }

        return false;
    }

    public static boolean isResponseType(byte value) {
        if (value == 5 ||
                value == 34 ||
                value == 20 ||
                value == 23 ||
                value == 24 ||
                value == 27 ||
                value == 116 ||
                value == 118 ||
                value == 115 ||
                value == 114 ||
                value == 113
        ) {
            return true;
        }

        return false;
    }

    /**
     * These sets overlap: 1, 2 and 4 are also request types, and 5 is also a response type.
     */
    public static boolean isSensorType(byte value) {
        if (value == 2 ||
                value == 1 ||
                value == 4 ||
                value == 5) {
            return true;
        }

        return false;
    }

    /**
     * Passes zero for both addresses, so the address-checked pairs compare 0 with 0 and pass;
     * isPair therefore ignores addresses.
     */
    public static boolean isPair(byte value1, byte value2) {
        return checkPair(value1, value2, (byte)0, (byte)0);
    }

    /**
     * Argument order matters: (35, 51) is true but (51, 35) is false. Address equality is required
     * only for the pairs 1/17, 2/18 and 4/20. For example, checkPair(1, 17, 3, 5) is false while
     * checkPair(35, 51, 3, 5) is true.
     */
    public static boolean checkPair(byte value1, byte value2, byte srcAddr, byte replyAddr) {
        boolean result = true;
        Logger.logDebug(TAG, BleUtils.bytesToHexPlain(new byte[]{value1}) + " == p2mType ,,,isPair(),,, m2pType === " + BleUtils.bytesToHexPlain(new byte[]{value2}));
        Logger.logDebug(TAG, BleUtils.bytesToHexPlain(new byte[]{srcAddr}) + " == p2mAddr ,,,isPair(),,, = m2pAddr === " + BleUtils.bytesToHexPlain(new byte[]{replyAddr}));
        if (value1 == 1 && value2 == 17) {
            return  ((srcAddr == replyAddr));
        } else if ((value1 == 35 && value2 == 51) ||
                (value1 == 70 && value2 == 86) ||
                (value1 == 33 && value2 == 49) ||
                (value1 == 34 && value2 == 50) ||
                (value1 == 36 && value2 == 52)) {
            return true;

        } else if (value1 == 2 && value2 == 18) {
            return ((srcAddr == replyAddr));

        } else if (value1 == -120 && value2 == -104) {
            return true;

        } else if (value1 == 4 && value2 == 20) {
            return (srcAddr == replyAddr);

        } else if ((value1 == 11 && value2 == 27) ||
                (value1 == 7 && value2 == 23) ||
                (value1 == 100 && value2 == 116) ||
                (value1 == 104 && value2 == 120) ||
                (value1 == 106 && value2 == 122) ||
                (value1 == 107 && value2 == 123)) {
            return true;

        } else {
            // Any combination not listed, including a listed pair in reverse order, yields false.
            result = false;
        }

        return result;
    }
}
