package unnamed;

/**
 * Makes the sink a MediaComposer plays its audio through while it previews.
 */
public class AudioTrackFactory {
}
