/*
 * File filter that accepts a file when its name starts with "GalleryLabel_" and ends with ".json".
 * Both constructor modes apply the same test, so the mode never changes the result.
 */
package app.ui;

import java.io.File;
import java.io.FileFilter;

public final class LabelFileFilter implements FileFilter {
    /**
     * Selects the switch branch; only 0 is a separate case.
     */
    public final int mode;

    public LabelFileFilter(int i) {
        this.mode = i;
    }

    @Override
    public final boolean accept(File file) {
        switch (mode) {
            case 0:
                {
                    // Both checks are case-sensitive: "GalleryLabel_Main.json" passes, while
                    // "GalleryLabel_Main.JSON" and "gallerylabel_main.json" fail. Only the name is
                    // tested, so a directory with a matching name is accepted too.
                    String name = file.getName();
                    String prefix = "GalleryLabel_";
                    boolean startsWith = name.startsWith(prefix);
                    if (startsWith) {
                        String name2 = file.getName();
                        String suffix = ".json";
                        boolean endsWith = name2.endsWith(suffix);
                        if (endsWith) {
                            boolean result = true;
                            return result;
                        }
                    }
                    boolean result = false;
                    return result;
                }
            default:
                {
                    String label = file.getName();
                    String prefix = "GalleryLabel_";
                    boolean startsWith = label.startsWith(prefix);
                    if (startsWith) {
                        String name = file.getName();
                        String suffix = ".json";
                        boolean endsWith = name.endsWith(suffix);
                        if (endsWith) {
                            boolean result = true;
                            return result;
                        }
                    }
                    boolean result = false;
                    return result;
                }
        }
    }
}
