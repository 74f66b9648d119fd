/*
 * Accepts only non-null names of 1 to 8 ASCII letters, digits, hyphens or underscores; "ab_1"
 * passes, while "" and "abcdefghi" fail.
 */
package unnamed;

public class NameValidator {

    public static String TAG = NameValidator.class.getSimpleName();

    public static boolean isValidName(String name) {
        if (name == null) return false;
        return name.matches("[a-zA-Z0-9\\-_]{1,8}");
    }
}
