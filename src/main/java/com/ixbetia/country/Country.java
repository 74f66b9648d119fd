/*
 * Keeps a fixed list of twenty countries, built once in the static block, and answers lookups by
 * ISO code or locale from it. initFlagPath must run once with a Context before getFlagPath gives a
 * path; it writes missing flag PNGs into app storage and records the folder in a static field
 * shared by every instance. Display names are computed on each call, so they follow the phone's
 * current language.
 */
package com.ixbetia.country;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A country the sign-up offers for phone numbers: its ISO code, dial code and flag. The name is
 * the ISO code's display name in the phone's language. Flags are drawables; initFlagPath also
 * writes them as PNG files so non-native screens can show them by path.
 */
public class Country implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final List<Country> COUNTRIES;
    /**
     * Static, so it is not serialized with a country and is set in this process only when
     * initFlagPath gets past the folder check.
     */
    private static String flagDir;

    static {
        List<Country> list = new ArrayList<>();
        list.add(new Country("CN", "+86", R.drawable.flag_cn));
        list.add(new Country("HK", "+852", R.drawable.flag_hk));
        list.add(new Country("TW", "+886", R.drawable.flag_tw));
        list.add(new Country("US", "+1", R.drawable.flag_us));
        list.add(new Country("CA", "+1", R.drawable.flag_ca));
        list.add(new Country("MX", "+52", R.drawable.flag_mx));
        list.add(new Country("BR", "+55", R.drawable.flag_br));
        list.add(new Country("GB", "+44", R.drawable.flag_gb));
        list.add(new Country("DE", "+49", R.drawable.flag_de));
        list.add(new Country("FR", "+33", R.drawable.flag_fr));
        list.add(new Country("ES", "+34", R.drawable.flag_es));
        list.add(new Country("IT", "+39", R.drawable.flag_it));
        list.add(new Country("NL", "+31", R.drawable.flag_nl));
        list.add(new Country("CH", "+41", R.drawable.flag_ch));
        list.add(new Country("RU", "+7", R.drawable.flag_ru));
        list.add(new Country("JP", "+81", R.drawable.flag_jp));
        list.add(new Country("KR", "+82", R.drawable.flag_kr));
        list.add(new Country("SG", "+65", R.drawable.flag_sg));
        list.add(new Country("IN", "+91", R.drawable.flag_in));
        list.add(new Country("AU", "+61", R.drawable.flag_au));
        // The wrapper makes the list returned by getEnabledCountries reject changes, so the order
        // above is the order every caller sees.
        COUNTRIES = Collections.unmodifiableList(list);
    }

    private final String code;
    private final String dialCode;
    /**
     * A drawable resource id, decoded by initFlagPath.
     */
    private final int flag;

    private Country(String code, String dialCode, int flag) {
        this.code = code;
        this.dialCode = dialCode;
        this.flag = flag;
    }

    public static List<Country> getEnabledCountries() {
        return COUNTRIES;
    }

    /**
     * Null when the code is not one of the enabled countries; letter case does not matter.
     */
    public static Country getCountryByISO(String isoCode) {
        if (isoCode == null) {
            return null;
        }
        // First match wins; US and CA share +1, but every code in the list is distinct, so the
        // code alone picks one country.
        for (Country country : COUNTRIES) {
            if (country.code.equalsIgnoreCase(isoCode)) {
                return country;
            }
        }
        return null;
    }

    public static Country getCountryByLocale(Locale locale) {
        // A locale without a region gives a country code that matches none here, so the result is
        // null.
        return locale == null ? null : getCountryByISO(locale.getCountry());
    }

    /**
     * Writes each flag once into the app's files, under country_flags/<code>.png.
     */
    public static void initFlagPath(Context context) {
        File dir = new File(context.getFilesDir(), "country_flags");
        // If the folder can be neither found nor made, flagDir is not set, and on a first run
        // getFlagPath keeps returning null.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        for (Country country : COUNTRIES) {
            // Lowercasing with Locale.US keeps the name equal to the one getFlagPath builds
            // whatever the phone's language; CN becomes cn.png.
            File file = new File(dir, country.code.toLowerCase(Locale.US) + ".png");
            // Existing files are kept, so later calls write only the flags still missing.
            if (file.exists()) {
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), country.flag);
            if (bitmap == null) {
                continue;
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A failed write removes the partial file so the exists check does not skip it
                // next time.
                file.delete();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        flagDir = dir.getAbsolutePath();
    }

    public String getName() {
        // DE, for example, gives Germany on an English phone and Deutschland on a German one.
        return new Locale("", code).getDisplayCountry();
    }

    public String getCode() {
        return code;
    }

    public String getDialCode() {
        return dialCode;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Null until initFlagPath has run.
     */
    public String getFlagPath() {
        return flagDir == null ? null : flagDir + File.separator + code.toLowerCase(Locale.US) + ".png";
    }
}
