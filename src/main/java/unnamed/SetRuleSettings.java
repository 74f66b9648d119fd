/*
 * Keeps the set rules (games per set, tie-break, no-advantage) in a singleton, offers the
 * traditional and pro presets, classifies the current rules and builds a localized description.
 * saveCurrent and saveSettings push rules into MatchSessionManager and onto the signed-in user,
 * who is then stored through UserRepository. The preset methods change only this object, so a save
 * must follow before the session or user sees them.
 */
package unnamed;

import android.content.Context;

import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.tennis.R;

public class SetRuleSettings {
    private final static String logTag = SetRuleSettings.class.getSimpleName();
    private int winSet;
    private boolean tieBreakEnabled;
    private boolean noAdvantage;

    private static class SettingsHolder {
        private static SetRuleSettings instance = new SetRuleSettings();
    }

    public static SetRuleSettings getInstance() {
        return SettingsHolder.instance;
    }

    private SetRuleSettings() {

    }

    public void applyTraditionalSet() {
        winSet = 6;
        tieBreakEnabled = true;
        noAdvantage = false;
    }

    public void applyProSet() {
        winSet = 10;
        tieBreakEnabled = false;
        noAdvantage = false;
    }

    /**
     * Copies the signed-in user's rules, then writes them back to the session and saves the user.
     * A user with no rules yet (winSet 0) gets the traditional set, the session's own defaults.
     */
    public void loadFromCurrentUser() {
        User userSettings = UserSessionManager.getInstance().getCurrentUser();
        if (userSettings.getWinSet() == 0) {
            applyTraditionalSet();
        } else {
            winSet = userSettings.getWinSet();
            tieBreakEnabled = userSettings.getTieBreakEnabled();
            noAdvantage = userSettings.getNoAdvantage();
        }
        saveCurrent();
    }

    // 1: traditional set, 2: pro set, 3: custom
    public int getSetType() {
        // Example: 6 games with tie-break and advantage gives 1; 10 games without tie-break gives
        // 2; anything else, such as 6 without tie-break, gives 3.
        if (winSet == 6 && tieBreakEnabled && !noAdvantage) {
            return 1;
        } else if (winSet == 10 && !tieBreakEnabled && !noAdvantage) {
            return 2;
        } else {
            return 3;
        }
    }

    public String getSetDescription(Context context) {
        if (getSetType() == 1) {
            return context.getString(R.string.s_traditional_set);
        } else if (getSetType() == 2) {
            return context.getString(R.string.s_pro_set);
        } else {
            return getCurrentSetDescription(context);
        }
    }

    public String getCurrentSetDescription(Context context) {
        return buildSetDescription(context, winSet, winSet, tieBreakEnabled, noAdvantage);
    }

    /**
     * Parts are joined with commas, and the tie-break target fills both placeholders;
     * getCurrentSetDescription passes winSet as that target.
     */
    public String buildSetDescription(Context context, int matchWinSet,
                                      int tieBreakToWin, boolean tieBreakEnable, boolean noAds) {
        String desc = context.getString(R.string.zt_var_game_set, String.valueOf(matchWinSet));
        if (tieBreakEnable) {
            desc += ",";
            desc += context.getString(R.string.s_var_tie_break_to_win, String.valueOf(tieBreakToWin), String.valueOf(tieBreakToWin));
        } else {
            desc += ",";
            desc += context.getString(R.string.s_no_tie_break);
        }
        if (noAds) {
            desc += ",";
            desc += context.getString(R.string.zt_no_advantage);
        }
        return desc;
    }

    // save
    public void saveCurrent() {
        saveSettings(winSet, tieBreakEnabled, noAdvantage);
    }

    /**
     * Applies the given values rather than the fields, and leaves this object's fields unchanged.
     */
    public void saveSettings(int wSet, boolean tie, boolean noAd) {
        Logger.logVerbose(logTag, "settings: %d, %s, %s", winSet, tieBreakEnabled, noAdvantage);
        MatchSessionManager.getInstance().setWinSet(wSet);
        MatchSessionManager.getInstance().setTieBreakEnabled(tie);
        MatchSessionManager.getInstance().setNoAdvantage(noAd);

        User userSettings = UserSessionManager.getInstance().getCurrentUser();
        userSettings.setWinSet(wSet);
        userSettings.setTieBreakEnabled(tie);
        userSettings.setNoAdvantage(noAd);
        UserRepository usersDao = new UserRepository();
        usersDao.updateUser(userSettings);
    }

    // getters
    public int getWinSet() {
        return winSet;
    }

    public boolean isTieBreakEnabled() {
        return tieBreakEnabled;
    }

    public boolean isNoAdvantage() {
        return noAdvantage;
    }
}
