/*
 * Turns an integer font code into a Typeface loaded from the fonts folder of the app's assets.
 * getFontAttribute reads the code from a view's AttributeSet. getTypeface switches on that code,
 * loads the matching asset file on the first request and stores the result in that code's own
 * static field, so later requests return the same object. Every cache field is static, so all
 * callers and any FontLoader instance share one set of loaded typefaces for the life of the
 * process. Codes outside 1 to 30 have no case and give null.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.ixbetia.fonts.R;

public class FontLoader {

    /**
     * Created lazily by getInstance; the instance itself carries no state, since all caches are
     * static.
     */
    private static FontLoader instance;
    /**
     * When non-null, getAssetManager uses it in place of the context's assets.
     */
    private static AssetManager assetManager;

    /**
     * Each cache field below belongs to exactly one case of getTypeface and stays null until that
     * case first loads its file.
     */
    private static Typeface tungstenMedium;
    private static Typeface interstateCondMono;
    private static Typeface tungstenBook;
    private static Typeface avenirBookOblique;
    private static Typeface forzaBlack;
    private static Typeface avenirMediumOblique;
    private static Typeface interstateMonoLight;
    private static Typeface tungstenSemibold;
    /**
     * Public, but null until case 28 of getTypeface has run, so code reading it directly must make
     * sure getTypeface was called with 28 first.
     */
    public static Typeface interstateRegularCondensed;
    private static Typeface avenirHeavyOblique;
    private static Typeface interstateCondMonoLight;
    private static Typeface avenirBlackOblique;
    private static Typeface avenirMedium;
    private static Typeface avenirRoman;
    private static Typeface avenirLightOblique;
    private static Typeface forzaBold;
    private static Typeface avenirHeavy;
    private static Typeface dinCondBold;
    /**
     * Filled by case 25; like the other public fields it is null before that case runs.
     */
    public static Typeface interstateLight;
    private static Typeface avenirLight;
    private static Typeface avenirBlack;
    private static Typeface forzaBoldItalic;
    private static Typeface interstateCondMonoBold;
    private static Typeface robotoMedium;
    private static Typeface interstateCondMonoBlack;
    private static Typeface avenirBook;
    /**
     * This and the next three public fields are filled by cases 27, 24, 26 and 23 in that order.
     */
    public static Typeface interstateRegularNW;
    public static Typeface interstateBoldCondensedNW;
    public static Typeface interstateLightCondensedNW;
    public static Typeface interstateBoldNW;

    public static FontLoader getInstance() {
        if (instance == null) {
            instance = new FontLoader();
        }
        return instance;
    }

    /**
     * Reads the font code in two ways and prefers the style. First comes the raw value written on
     * the view in the res-auto namespace, then the value the view's style resource gives for the
     * same attribute. A nonzero style value wins; otherwise the raw value is used. Example: layout
     * 5 and style 0 give 5, while layout 5 and style 8 give 8. Zero means unset, and getTypeface
     * has no case for it.
     */
    public static int getFontAttribute(Context context, AttributeSet attributeSet) {
        int assetAttrValue = attributeSet.getAttributeIntValue(
                "http://schemas.android.com/apk/res-auto", "zepp_font", 0);
        // This overload reads only the style resource, not the attributes written in the layout,
        // which is why the raw read above is also needed.
        TypedArray styledAttributes = context.obtainStyledAttributes(
                attributeSet.getStyleAttribute(),
                new int[]{R.attr.zepp_font});
        // Index 0 because the requested array holds only the one attribute; 0 is the default when
        // the style does not set it.
        int styleAttrValue = styledAttributes.getInt(0, 0);
        return styleAttrValue == 0 ? assetAttrValue : styleAttrValue;
    }

    /**
     * Each case returns its cached typeface if present, or else loads the asset, stores it and
     * returns it. The first call for code 10 reads the file, and a second call returns the
     * identical object. If loading throws, the field stays null and the exception reaches the
     * caller, so the next call for that code tries the file again.
     */
    public Typeface getTypeface(Context context, int index) {
        Typeface typeface = null;
        // The case numbers are the contract with callers: renumbering a case changes which file
        // every caller passing that code receives.
        switch (index) {
            case 1:
                if (avenirMediumOblique != null) {
                    typeface = avenirMediumOblique;
                } else {
                    // Stored right after loading, so this asset is read once per process however
                    // many views ask for code 1.
                    typeface = loadTypeface(context, "fonts/Avenir-MediumOblique.otf");
                    avenirMediumOblique = typeface;
                }
                break;
            case 2:
                if (avenirHeavyOblique != null) {
                    typeface = avenirHeavyOblique;
                } else {
                    typeface = loadTypeface(context, "fonts/Avenir-HeavyOblique.otf");
                    avenirHeavyOblique = typeface;
                }
                break;
            // Every case follows the same check, load and store steps. Adding a font needs a new
            // static field, a case with an unused number and the file under assets/fonts.
            case 3:
                if (tungstenSemibold != null) {
                    typeface = tungstenSemibold;
                } else {
                    typeface = loadTypeface(context, "fonts/Tungsten-Semibold.otf");
                    tungstenSemibold = typeface;
                }
                break;
            case 4:
                if (avenirBlackOblique != null) {
                    typeface = avenirBlackOblique;
                } else {
                    typeface = loadTypeface(context, "fonts/Avenir-BlackOblique.otf");
                    avenirBlackOblique = typeface;
                }
                break;
            case 5:
                if (avenirMedium != null) {
                    typeface = avenirMedium;
                } else {
                    typeface = loadTypeface(context, "fonts/Avenir-Medium.otf");
                    avenirMedium = typeface;
                }
                break;
            case 6:
                if (avenirLightOblique != null) {
                    typeface = avenirLightOblique;
                } else {
                    typeface = loadTypeface(context, "fonts/Avenir-LightOblique.otf");
                    avenirLightOblique = typeface;
                }
                break;
            case 7:
                if (forzaBold != null) {
                    typeface = forzaBold;
                } else {
                    typeface = loadTypeface(context, "fonts/Forza-Bold.otf");
                    forzaBold = typeface;
                }
                break;
            case 8:
                if (avenirHeavy != null) {
                    typeface = avenirHeavy;
                } else {
                    typeface = loadTypeface(context, "fonts/Avenir-Heavy.otf");
                    avenirHeavy = typeface;
                }
                break;
            case 9:
                if (tungstenBook != null) {
                    typeface = tungstenBook;
                } else {
                    typeface = loadTypeface(context, "fonts/Tungsten-Book.otf");
                    tungstenBook = typeface;
                }
                break;
            case 10:
                if (avenirRoman != null) {
                    typeface = avenirRoman;
                } else {
                    typeface = loadTypeface(context, "fonts/Avenir-Roman.otf");
                    avenirRoman = typeface;
                }
                break;
            case 11:
                if (tungstenMedium != null) {
                    typeface = tungstenMedium;
                } else {
                    typeface = loadTypeface(context, "fonts/Tungsten-Medium.otf");
                    tungstenMedium = typeface;
                }
                break;
            case 12:
                if (forzaBlack != null) {
                    typeface = forzaBlack;
                } else {
                    typeface = loadTypeface(context, "fonts/Forza-Black.otf");
                    forzaBlack = typeface;
                }
                break;
            case 13:
                if (forzaBoldItalic != null) {
                    typeface = forzaBoldItalic;
                } else {
                    typeface = loadTypeface(context, "fonts/Forza-BoldItalic.otf");
                    forzaBoldItalic = typeface;
                }
                break;
            case 14:
                if (avenirBlack != null) {
                    typeface = avenirBlack;
                } else {
                    typeface = loadTypeface(context, "fonts/Avenir-Black.otf");
                    avenirBlack = typeface;
                }
                break;
            case 15:
                if (avenirLight != null) {
                    typeface = avenirLight;
                } else {
                    typeface = loadTypeface(context, "fonts/Avenir-Light.otf");
                    avenirLight = typeface;
                }
                break;
            case 16:
                if (avenirBookOblique != null) {
                    typeface = avenirBookOblique;
                } else {
                    typeface = loadTypeface(context, "fonts/Avenir-BookOblique.otf");
                    avenirBookOblique = typeface;
                }
                break;
            // Cases 17 to 21 load .ttf files rather than .otf; createFromAsset accepts either
            // format, so the steps are the same.
            case 17:
                if (interstateMonoLight != null) {
                    typeface = interstateMonoLight;
                } else {
                    typeface = loadTypeface(context, "fonts/Interstate-Mono-Lgt.ttf");
                    interstateMonoLight = typeface;
                }
                break;
            case 18:
                if (interstateCondMonoLight != null) {
                    typeface = interstateCondMonoLight;
                } else {
                    typeface = loadTypeface(context, "fonts/Interstate-Cond-Mono-Lgt.ttf");
                    interstateCondMonoLight = typeface;
                }
                break;
            case 19:
                if (interstateCondMono != null) {
                    typeface = interstateCondMono;
                } else {
                    typeface = loadTypeface(context, "fonts/Interstate-Cond-Mono.ttf");
                    interstateCondMono = typeface;
                }
                break;
            case 20:
                if (interstateCondMonoBold != null) {
                    typeface = interstateCondMonoBold;
                } else {
                    typeface = loadTypeface(context, "fonts/Interstate-Cond-Mono-Bold.ttf");
                    interstateCondMonoBold = typeface;
                }
                break;
            case 21:
                if (interstateCondMonoBlack != null) {
                    typeface = interstateCondMonoBlack;
                } else {
                    typeface = loadTypeface(context, "fonts/Interstate-Cond-Mono-Blk.ttf");
                    interstateCondMonoBlack = typeface;
                }
                break;
            case 22:
                if (avenirBook != null) {
                    typeface = avenirBook;
                } else {
                    typeface = loadTypeface(context, "fonts/Avenir-Book.otf");
                    avenirBook = typeface;
                }
                break;
            // Cases 23 to 28 load files with the nw- prefix and store them in the public fields
            // rather than private ones.
            case 23:
                if (interstateBoldNW != null) {
                    typeface = interstateBoldNW;
                } else {
                    typeface = loadTypeface(context, "fonts/nw-Interstate-Bold.otf");
                    interstateBoldNW = typeface;
                }
                break;
            case 24:
                if (interstateBoldCondensedNW != null) {
                    typeface = interstateBoldCondensedNW;
                } else {
                    typeface = loadTypeface(context, "fonts/nw-Interstate-BoldCondensed.otf");
                    interstateBoldCondensedNW = typeface;
                }
                break;
            // The field filled here is named without the NW suffix even though its file has the
            // nw- prefix; case 28 does the same for interstateRegularCondensed.
            case 25:
                if (interstateLight != null) {
                    typeface = interstateLight;
                } else {
                    typeface = loadTypeface(context, "fonts/nw-Interstate-Light.otf");
                    interstateLight = typeface;
                }
                break;
            case 26:
                if (interstateLightCondensedNW != null) {
                    typeface = interstateLightCondensedNW;
                } else {
                    typeface = loadTypeface(context, "fonts/nw-Interstate-LightCondensed.otf");
                    interstateLightCondensedNW = typeface;
                }
                break;
            case 27:
                if (interstateRegularNW != null) {
                    typeface = interstateRegularNW;
                } else {
                    typeface = loadTypeface(context, "fonts/nw-Interstate-Regular.otf");
                    interstateRegularNW = typeface;
                }
                break;
            case 28:
                if (interstateRegularCondensed != null) {
                    typeface = interstateRegularCondensed;
                } else {
                    typeface = loadTypeface(context, "fonts/nw-Interstate-RegularCondensed.otf");
                    interstateRegularCondensed = typeface;
                }
                break;
            // Cases 29 and 30 go back to private fields, so their typefaces are reachable only
            // through this method.
            case 29:
                if (robotoMedium != null) {
                    typeface = robotoMedium;
                } else {
                    typeface = loadTypeface(context, "fonts/Roboto-Medium.ttf");
                    robotoMedium = typeface;
                }
                break;
            case 30:
                if (dinCondBold != null) {
                    typeface = dinCondBold;
                } else {
                    typeface = loadTypeface(context, "fonts/DINCond-Bold.otf");
                    dinCondBold = typeface;
                }
                break;
        }
        // Null for any code without a case, including 0 from an unset attribute, so callers must
        // handle a missing typeface.
        return typeface;
    }

    private Typeface loadTypeface(Context context, String assetPath) {
        return Typeface.createFromAsset(getAssetManager(context), assetPath);
    }

    /**
     * Does not store the context's manager, so while the static field is null each load asks the
     * given context for its assets.
     */
    private static AssetManager getAssetManager(Context context) {
        return assetManager == null
                ? context.getAssets()
                : assetManager;
    }

}
