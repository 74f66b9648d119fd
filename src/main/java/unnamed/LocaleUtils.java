/*
 * isUsLocale and isJapaneseLocale compare only the default locale's country code with that of
 * Locale.US or Locale.JAPAN, ignoring language, so Spanish in the US counts as US.
 * isFeatureEnabled defers to DateUtil.isChinaTimeZone.
 */
package unnamed;

import java.util.Locale;

public class LocaleUtils {

    public static boolean isFeatureEnabled() {
        return DateUtil.isChinaTimeZone();
    }

    public static boolean isUsLocale(){
        final Locale us = Locale.US;
        final String countryFromSystem = us.getCountry();
        final String countryFromDevice = Locale.getDefault().getCountry();
        return countryFromSystem.equalsIgnoreCase(countryFromDevice);
    }

    public static boolean isJapaneseLocale(){
        final Locale japaneseLocale = Locale.JAPAN;
        final String countryFromSystem = japaneseLocale.getCountry();
        final String countryFromDevice = Locale.getDefault().getCountry();
        return countryFromSystem.equalsIgnoreCase(countryFromDevice);
    }
}
