/*
 * Mutable pair of a URL string and a title, both public and null until set.
 */
package unnamed;

public class UrlPair {
    public String url;
    public String title;
}
