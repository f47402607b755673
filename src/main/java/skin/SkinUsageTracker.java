package skin;

/**
 * Posted when the theme colour changed; its handlers apply the colour again.
 */
public class SkinUsageTracker {
}
