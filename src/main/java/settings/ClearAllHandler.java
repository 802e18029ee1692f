package settings;

/**
 * The three image path preferences (watermark, second watermark, branding) whose summaries are
 * emptied when all data is cleared.
 */
public final class ClearAllHandler {
    public final Object first;
    public final Object second;
    public final Object third;

    public ClearAllHandler(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
