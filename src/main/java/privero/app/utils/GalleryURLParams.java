package privero.app.utils;

import java.io.Serializable;

/**
 * The parameters of one gallery: its URL and URI, folder, name and unique URL part, and the label
 * and origin it was created with. populated is set once the fields come from a real gallery.
 * Stored tasks and GalleryLabel_*.json files keep it as JSON.
 */
public class GalleryURLParams implements Serializable {
    public boolean populated = false;
    public String str_URL = "";
    public String str_URI = "";
    public String str_FolderName = "";
    public String str_URIFolderName = "";
    public String str_GalleryName = "";
    public String str_GalleryUniqueURLPart = "";
    public String str_GalleryUniqueURLPartOrg = "";
    public String str_LabelOnCreation = "";
    public String str_Origin = "";
}
