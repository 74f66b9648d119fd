package unnamed;

/**
 * Posted by an overlay fragment (the video tag panel) when it closes itself.
 */
public class FragmentCloseEvent {
}
