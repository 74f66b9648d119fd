package unnamed;

/**
 * One overlay layer of a VideoTheme.
 */
public class ThemeLayer {
}
