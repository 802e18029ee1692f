/*
 * Mutable data for one picture; favorite starts false.
 */
package app.gallery.adapter;

import java.util.Date;

public final class PictureItem {
    public String title;
    public String path;
    public long sizeBytes;
    public Date dateTaken;
    public Boolean favorite = false;
}
