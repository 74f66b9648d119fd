/*
 * Process-wide registry that gives each sensor address its own SwingDataHandler, created on first
 * request. It also owns the one TennisSwingDataProcessor that all handlers share. That processor
 * is created lazily on its first request. Each later request replaces its player info with a fresh
 * snapshot built from the session's players. When no player holds position 1, the snapshot falls
 * back to the signed-in user, and every empty position copies player 1.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.platform.DeviceType;
import com.ixbetia.platform.HandSide;
import com.ixbetia.platform.TennisDetachContext;
import com.ixbetia.platform.TennisMountType;
import com.ixbetia.platform.TennisPlayersInfo;
import com.ixbetia.platform.TennisRacquetModelType;
import com.ixbetia.platform.TennisSwingDataProcessor;
import com.ixbetia.platform.TennisUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwingHandlerFactory implements ProcessorRegistry {
    private static SwingHandlerFactory instance;

    private String tag = SwingHandlerFactory.class.getSimpleName();

    /**
     * A HashMap does not keep insertion order, so the "first" handler returned below can be any
     * registered one.
     */
    private Map<String, SwingDataHandler> swingHandlers = new HashMap<>();

    @Override
    public SportDataProcessor getDefaultProcessor() {
        return this.getFirstHandler();
    }

    @Override
    public SportDataProcessor getProcessor(String sensorAddress) {
        return this.getOrCreateHandler(sensorAddress);
    }

    public static SwingHandlerFactory getInstance() {
        if (instance == null) {
            instance = new SwingHandlerFactory();
        }

        return instance;
    }

    public SwingDataHandler getFirstHandler() {
        SwingDataHandler handler = null;

        if (swingHandlers.size() > 0) {
            String sensorAddress = swingHandlers.keySet().iterator().next();
            handler = swingHandlers.get(sensorAddress);
        }

        return handler;
    }

    /**
     * Each address, null included, gets exactly one handler, which is kept for the life of this
     * factory.
     */
    public SwingDataHandler getOrCreateHandler(final String sensorAddress) {
        SwingDataHandler handler;

        if (swingHandlers.containsKey(sensorAddress)) {
            handler = swingHandlers.get(sensorAddress);
        } else {
            handler = createHandler(sensorAddress);
            swingHandlers.put(sensorAddress, handler);
        }

        return handler;
    }

    private SwingDataHandler createHandler(String sensorAddress) {
        return SwingDataHandler.create(sensorAddress);
    }

    /**
     * The single processor used by every handler, whichever sensor the data comes from.
     */
    private TennisSwingDataProcessor swingDataProcessor = null;

    /**
     * The lock makes the create-or-refresh step atomic. Player info is rebuilt on every call, even
     * when the processor already exists, so each parse sees current player heights, hands and
     * offsets. The processor itself is built only once.
     */
    public TennisSwingDataProcessor getSwingDataProcessor() {
        synchronized (this) {
            TennisPlayersInfo swingGamePlayersInfo = buildPlayersInfo();
            if (swingDataProcessor == null) {
                Logger.logVerbose(tag, "match data .. createSwingDataProcessor " + System.currentTimeMillis());
                swingDataProcessor = TennisSwingDataProcessor.createSwingDataProcessor(swingGamePlayersInfo, getDetachContext());
            } else {
                swingDataProcessor.setGamePlayersInfo(swingGamePlayersInfo);
            }
            return swingDataProcessor;
        }
    }

    /**
     * Does nothing if no processor has been created. The processor is kept, so the next
     * getSwingDataProcessor call reuses it.
     */
    public void endMatch() {
        if (swingDataProcessor != null) {
            swingDataProcessor.endMatch();
        }
    }

    /**
     * Stored codes 1 to 4 give FLEX, PRO, INSERT and HEAD; any other code, for example 0, falls
     * back to PRO.
     */
    private TennisMountType toMountType(int type) {
        return type == 1 ? TennisMountType.FLEX:
                type == 2 ? TennisMountType.PRO :
                        type == 3 ? TennisMountType.INSERT:
                                type == 4 ? TennisMountType.HEAD :
                                        TennisMountType.PRO;
    }

    /**
     * Builds one TennisUserInfo per court position from the stored users. Height goes from
     * centimetres to metres, so 180 gives 1.8. Positions outside 1 to 4 are ignored. A stored
     * height of 0 reuses the previous player's value.
     */
    private TennisPlayersInfo buildPlayersInfo() {
        TennisPlayersInfo swingGamePlayersInfo;
        TennisUserInfo swingGamePlayer1 = null;
        TennisUserInfo swingGamePlayer2 = null;
        TennisUserInfo swingGamePlayer3 = null;
        TennisUserInfo swingGamePlayer4 = null;
        // height and hand side carry over from one player to the next
        float height = 1.75f;
        HandSide handSide = HandSide.RIGHT;
        List<PlayerState> players = MatchSessionManager.getInstance().getPlayerList();
        if (players != null && players.size() > 0) {
            for (PlayerState player : players) {
                MatchUser matchUser = player.matchUser;
                User user = DBManager.getInstance().queryUserById(matchUser.getUserId());
                if (user.getHeight() != 0) {
                    height = user.getHeight() / 100.0f;
                }
                // A hand code of 1 gives LEFT and 2 gives RIGHT; any other value keeps the
                // previous side.
                if (user.getHanded() == 1) {//1左手，2右手
                    handSide = HandSide.LEFT;
                } else if (user.getHanded() == 2) {
                    handSide = HandSide.RIGHT;
                }

                float serve = user.getServe_offset();
                float smash = user.getSmash_offset();
                float volley = user.getVolley_offset();
                TennisMountType mountType = toMountType(user.getMountType());

                if (1 == matchUser.getPosition()) {
                    swingGamePlayer1 = new TennisUserInfo(height, handSide, TennisRacquetModelType.DEFAULT_RACQUET_MODEL_TYPE,
                            TennisRacquetModelType.DEFAULT_RACQUET_MODEL_TYPE, 0, mountType, 0, 0, serve, smash, volley);
                } else if (2 == matchUser.getPosition()) {
                    swingGamePlayer2 = new TennisUserInfo(height, handSide, TennisRacquetModelType.DEFAULT_RACQUET_MODEL_TYPE,
                            TennisRacquetModelType.DEFAULT_RACQUET_MODEL_TYPE, 0, mountType, 0, 0, serve, smash, volley);
                } else if (3 == matchUser.getPosition()) {
                    swingGamePlayer3 = new TennisUserInfo(height, handSide, TennisRacquetModelType.DEFAULT_RACQUET_MODEL_TYPE,
                            TennisRacquetModelType.DEFAULT_RACQUET_MODEL_TYPE, 0, mountType, 0, 0, serve, smash, volley);
                } else if (4 == matchUser.getPosition()) {
                    swingGamePlayer4 = new TennisUserInfo(height, handSide, TennisRacquetModelType.DEFAULT_RACQUET_MODEL_TYPE,
                            TennisRacquetModelType.DEFAULT_RACQUET_MODEL_TYPE, 0, mountType, 0, 0, serve, smash, volley);
                }
            }
        }
        // The fallback reads the signed-in user. Unlike the loop, a stored height of 0 gives 0.0
        // here. A non-zero hand code other than 2 gives LEFT, so code 3 means LEFT here, while the
        // loop would keep the previous side. Code 0 keeps whatever side the loop left, or RIGHT.
        if (swingGamePlayer1 == null) {
            User currentUser = UserSessionManager.getInstance().getCurrentUser();

            float serve = currentUser.getServe_offset();
            float smash = currentUser.getSmash_offset();
            float volley = currentUser.getVolley_offset();
            float currentHeight = currentUser.getHeight() / 100.0f;
            HandSide currentHandSide = handSide;
            if (currentUser.getHanded() != 0) {//1左手，2右手
                currentHandSide = currentUser.getHanded() == 2 ? HandSide.RIGHT : HandSide.LEFT;
            }
            TennisMountType mountType = toMountType(currentUser.getMountType());
            swingGamePlayer1 = new TennisUserInfo(currentHeight, currentHandSide, TennisRacquetModelType.DEFAULT_RACQUET_MODEL_TYPE,
                    TennisRacquetModelType.DEFAULT_RACQUET_MODEL_TYPE, 0, mountType, 0, 0, serve, smash, volley);

        }
        // Empty positions reuse player 1's very same TennisUserInfo object, so the processor
        // always receives four entries.
        if (swingGamePlayer2 == null) {
            swingGamePlayer2 = swingGamePlayer1;
        }
        if (swingGamePlayer3 == null) {
            swingGamePlayer3 = swingGamePlayer1;
        }
        if (swingGamePlayer4 == null) {
            swingGamePlayer4 = swingGamePlayer1;
        }
        swingGamePlayersInfo = new TennisPlayersInfo(swingGamePlayer1, swingGamePlayer2, swingGamePlayer3, swingGamePlayer4);
        return swingGamePlayersInfo;
    }
    private TennisDetachContext detachContext;
    /**
     * Built once from the connection manager's model directory with the PHONE device type, and
     * reused for any later processor creation.
     */
    private TennisDetachContext getDetachContext() {
        if (detachContext == null) {
            detachContext = new TennisDetachContext(SensorConnectionManager.getInstance().getModelDir(), DeviceType.PHONE);
        }
        return detachContext;
    }

}
