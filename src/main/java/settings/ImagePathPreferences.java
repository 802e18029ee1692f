package settings;

/**
 * The three image path preferences (watermark, second watermark, branding) whose summaries are
 * emptied when all data is cleared.
 */
public final class ImagePathPreferences {
    public final Object first;
    public final Object second;
    public final Object third;

    public ImagePathPreferences(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
