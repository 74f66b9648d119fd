/*
 * Resolves a font family and weight to an Android Typeface by loading a matching font file from a
 * folder tree, falling back to the system default. A static table built at class load maps each
 * family and weight to a font name; getFont looks up that name, and getFontPath searches
 * fontsFolder depth-first for a font file whose path contains it. setFontsFolder must be called
 * before getFont, or every lookup returns the default.
 */
package com.ixbetia.platform.graphicsutils;

import android.graphics.Typeface;

import com.ixbetia.platform.graphics.CustomFontFamily;
import com.ixbetia.platform.graphics.CustomFontWeight;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FontManager {

    /**
     * Root of the font search; it stays null until setFontsFolder is called.
     */
    static String fontsFolder = null;

    /**
     * Extensions that isFontFile accepts, compared exactly, so upper-case ones such as TTF do not
     * match.
     */
    static ArrayList<String> fontFormats = new ArrayList<>(Arrays.asList("otf", "ttf", "ttc"));

    /**
     * Maps family to weight to font name; a family or weight with no entry, such as QUARTZ or
     * THIN, yields the default typeface.
     */
    static Map<CustomFontFamily, Map<CustomFontWeight, String>> fonts;

    static {
        // Fills the table once, when the class is first initialized.
        init();
    }

    private static void init() {
        fonts = new HashMap<>();

        HashMap<CustomFontWeight, String> forza = new HashMap<>();
        forza.put(CustomFontWeight.BOOK, "Forza-Book");
        forza.put(CustomFontWeight.BOLD, "Forza-Bold");
        forza.put(CustomFontWeight.MEDIUM, "Forza-Medium");
        fonts.put(CustomFontFamily.FORZA, forza);


        HashMap<CustomFontWeight, String> tungsten = new HashMap<>();
        tungsten.put(CustomFontWeight.BLACK, "Tungsten-Black");
        tungsten.put(CustomFontWeight.BOLD, "Tungsten-Bold");
        tungsten.put(CustomFontWeight.BOOK, "Tungsten-Book");
        tungsten.put(CustomFontWeight.LIGHT, "Tungsten-Light");
        tungsten.put(CustomFontWeight.MEDIUM, "Tungsten-Medium");
        tungsten.put(CustomFontWeight.SEMIBOLD, "Tungsten-Semibold");
        fonts.put(CustomFontFamily.TUNGSTEN, tungsten);

        HashMap<CustomFontWeight, String> avenir = new HashMap<>();
        avenir.put(CustomFontWeight.BLACK, "AvenirLTStd-Black");
        avenir.put(CustomFontWeight.BOOK, "AvenirLTStd-Book");
        avenir.put(CustomFontWeight.HEAVY, "AvenirLTStd-Heavy");
        avenir.put(CustomFontWeight.LIGHT, "AvenirLTStd-Light");
        avenir.put(CustomFontWeight.MEDIUM, "AvenirLTStd-Medium");
        avenir.put(CustomFontWeight.ROMAN, "AvenirLTStd-Roman");
        avenir.put(CustomFontWeight.BOLD, "AvenirNextLTPro-Bold");
        avenir.put(CustomFontWeight.REGULAR, "AvenirNextLTPro-Regular");
        fonts.put(CustomFontFamily.AVENIR, avenir);


        // Every PINGFANG weight except THIN maps to the same font name, so within this family the
        // weight has no effect.
        HashMap<CustomFontWeight, String> pingfang = new HashMap<>();
        pingfang.put(CustomFontWeight.BLACK, "PingFang-SC-Medium");
        pingfang.put(CustomFontWeight.BOOK, "PingFang-SC-Medium");
        pingfang.put(CustomFontWeight.HEAVY, "PingFang-SC-Medium");
        pingfang.put(CustomFontWeight.LIGHT, "PingFang-SC-Medium");
        pingfang.put(CustomFontWeight.MEDIUM, "PingFang-SC-Medium");
        pingfang.put(CustomFontWeight.ROMAN, "PingFang-SC-Medium");
        pingfang.put(CustomFontWeight.BOLD, "PingFang-SC-Medium");
        pingfang.put(CustomFontWeight.REGULAR, "PingFang-SC-Medium");
        pingfang.put(CustomFontWeight.SEMIBOLD, "PingFang-SC-Medium");
        fonts.put(CustomFontFamily.PINGFANG, pingfang);
    }

    /**
     * Sets the search root for later getFont calls without checking the path; passing null turns
     * file loading off.
     */
    public static void setFontsFolder(String fontsFolder) {
        FontManager.fontsFolder = fontsFolder;
    }

    /**
     * Returns the default NORMAL typeface unless the family, weight, folder and a matching file
     * all resolve. Example: FORZA with BOLD gives the name Forza-Bold, so a file such as
     * fonts/Forza-Bold.otf under fontsFolder is loaded.
     */
    public static Typeface getFont(CustomFontFamily fontFamily, CustomFontWeight fontWeight) {
        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        Map<CustomFontWeight, String> fontWeights = fonts.get(fontFamily);
        if (fontWeights != null) {
            String fontName = fontWeights.get(fontWeight);
            if (fontName != null) {
                try {
                    if (fontsFolder != null) {
                        String fontPath = getFontPath(fontName, fontsFolder);
                        if (fontPath != null) {
                            // A RuntimeException from the search or from createFromFile lands in
                            // the catch below and also yields the default.
                            Typeface loaded = Typeface.createFromFile(fontPath);
                            if (loaded != null) {
                                return loaded;
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    // fall back to the default typeface
                    return typeface;
                }
            }
        }
        return typeface;
    }

    /**
     * Recursive depth-first search: a directory recurses into each entry and returns the first
     * hit; a file matches when isFontFile accepts it and its full path contains fontName as a
     * case-sensitive substring, so a directory name can also supply the match.
     */
    private static String getFontPath(String fontName, String path) {
        String fontPath = null;
        if (fontName != null && path != null) {
            File file = new File(path);
            if (file.exists()) {
                if (file.isDirectory()) {
                    // listFiles gives no guaranteed order, so when two files contain the name,
                    // which one is found first can vary.
                    File[] files = file.listFiles();
                    for (File f : files) {
                        fontPath = getFontPath(fontName, f.getPath());
                        if (fontPath != null) {
                            return fontPath;
                        }
                    }
                } else {
                    if (isFontFile(path) && path.contains(fontName)) {
                        return path;
                    }
                }
            }
            // Reached when nothing matched below this path or it does not exist; the caller then
            // keeps searching or gets null.
            fontPath = null;
        }
        return fontPath;
    }

    private static boolean isFontFile(String path) {
        String[] split = path.split("\\."); // escaped so the dot is matched literally
        // Takes the text after the last dot of the whole path; for example fonts/Forza-Bold.otf
        // gives otf.
        String fontFile = split[split.length - 1];
        return (fontFormats.contains(fontFile));
    }

}
