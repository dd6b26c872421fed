package logging;

/** The channels of one ad placement, as the ad config gives them. */
public class ProviderEntry {
    public int[] channelIds;
    public boolean enabled;
}
