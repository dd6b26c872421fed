package video;

/**
 * One rewarded video ad as the listeners of a {@link VideoAdLoader} see it.
 */
public interface VideoAdEvent {

    /** The network's ad unit id. */
    String getUnitId();

    /** The placement key the ad was loaded for. */
    String getPlacementId();
}
