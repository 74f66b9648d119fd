/*
 * Lazily creates one shared AlgoManager holding one AlgoParser. Each parse call turns the hex text
 * into bytes and hands them, with the current time, to the processor from SwingHandlerFactory. It
 * formats the returned fields as newline-separated key=value lines, or returns "no result" when
 * nothing comes back.
 */
package unnamed;

import com.ixbetia.platform.Tennis3dData;
import com.ixbetia.platform.Tennis3dMetaInfo;
import com.ixbetia.platform.TennisMetaInfo;
import com.ixbetia.platform.TennisSwingDataProcessor;

/**
 * Gives the debug screen a parser that runs pasted swing data (hex text) through the app's swing
 * processor and describes the result.
 */
public class AlgoManager {
    private static AlgoManager instance;
    private final AlgoParser algoParser = new AlgoParser();

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AlgoManager getInstance() {
        if (instance == null) {
            instance = new AlgoManager();
        }
        return instance;
    }

    public AlgoParser getAlgoParser() {
        return algoParser;
    }

    public static class AlgoParser {

        /**
         * Tracking data of one swing (294 or 606 bytes).
         */
        public String parseTracking(String hex) {
            // 294 bytes is 588 hex characters; nothing checks the length before the bytes reach
            // the processor.
            byte[] data = hexToBytes(hex);
            TennisSwingDataProcessor processor = SwingHandlerFactory.getInstance().getSwingDataProcessor();
            TennisMetaInfo info = processor.parseData(data, System.currentTimeMillis(), 1);
            if (info == null) {
                return "no result";
            }
            return "valid=" + info.getIsValidStroke()
                    + "\ntype=" + info.getSwingType()
                    + "\nside=" + info.getSwingSide()
                    + "\nballSpeed=" + info.getBallSpeed()
                    + "\nballSpin=" + info.getBallSpin()
                    + "\nheaviness=" + info.getHeaviness()
                    + "\nimpact=" + info.getImpactPosition().getX() + "," + info.getImpactPosition().getY()
                    + "\nregion=" + info.getImpactRegion()
                    + "\nrallyStart=" + info.getRallyStart()
                    + "\nrallyEnd=" + info.getRallyEnd();
        }

        /**
         * 3D data of one swing (14646 bytes).
         */
        public String parse3D(String hex) {
            byte[] data = hexToBytes(hex);
            TennisSwingDataProcessor processor = SwingHandlerFactory.getInstance().getSwingDataProcessor();
            Tennis3dData result = processor.parse3dData(data, System.currentTimeMillis(), 1);
            // Both a null result and a result without meta info give "no result".
            if (result == null || result.getMetaInfo() == null) {
                return "no result";
            }
            Tennis3dMetaInfo info = result.getMetaInfo();
            // motions is the size of the motions list; the remaining lines mirror parseTracking,
            // without the validity, heaviness and rally fields.
            return "motions=" + result.getMotions().size()
                    + "\ntype=" + info.getSwingType()
                    + "\nside=" + info.getSwingSide()
                    + "\nballSpeed=" + info.getBallSpeed()
                    + "\nballSpin=" + info.getBallSpin()
                    + "\nimpact=" + info.getImpactPosition().getX() + "," + info.getImpactPosition().getY()
                    + "\nregion=" + info.getImpactRegion();
        }

        private static byte[] hexToBytes(String hex) {
            // Reads two characters per byte, so "0aff" gives {0x0a, (byte) 0xff = -1}. An odd last
            // character is ignored, a non-hex pair throws NumberFormatException, and null throws
            // NullPointerException.
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return data;
        }
    }
}
