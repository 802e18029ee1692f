/*
 * Manages SmugMug galleries and uploads through one of two paths, chosen per call by the
 * prefs_SmugMug_DirectApi flag. The direct path calls SmugMug's v2 API through smugMugRequest and
 * walks the parsed JSON with getValueFromLTM and getArrayFromLTM; the other path POSTs to an
 * intermediate server with a fixed set of X- headers. CreateGallery finds or creates a folder and
 * album and stores album_uri and album_url in fields, and uploadPhoto later reads album_uri, so a
 * gallery must be chosen before photos are uploaded. The API key and access tokens come from the
 * setters or the extractAccessToken methods, and the text of the latest failure is kept in
 * lastReason for getFailReason. PrintingEventListener records timed network events for clients
 * built by getClient, and uploadPhoto can send that record back through SendLog.
 */
package privero.app.api;

import A2.o;

import F.c_2;

import H1.l_2;
import H1.m_2;

import J1.n_2;

import Q2.A_2;
import Q2.B_2;
import Q2.C_2;
import Q2.E_2;
import Q2.G_2;
import Q2.t_2;
import Q2.w_2;
import Q2.x_2;
import Q2.y_2;
import Q2.z_2;

import U2.h_2;

import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

import org.primftpd.util.StringUtils;

import privero.app.R;
import privero.app.utils.GalleryURLParams;

import common.AppResources;

import app.ui.UploadTask;

import strings.StringUtils2;

public class SmugMug {

    /**
     * Request body for the intermediate server: gson.e turns an instance into the requestJson
     * string that is posted. It is an inner (non-static) class, so each instance is tied to the
     * enclosing SmugMug object.
     */
    public class JsonRequest {
        public String method;
        public String oauth_api_key;
        public String oauth_api_secret;
        public String oauth_token_req;
        public String oauth_token_secret_req;
        public String oauth_token_acc;
        public String oauth_token_secret_acc;
        public String gallery_name;
        public String gallery_folder;
        public String gallery_description;
        public String gallery_keywords;
        public String gallery_pw;
        public String gallery_template_uri;
        public String gallery_unique_url;
        public String gallery_unique_url_org;
        public ArrayList<String> args;

        public JsonRequest() {
            // args starts empty; CreateGallery, checkPixQR and getAuthURL add two fixed entries,
            // while SendLog replaces the whole list with the caller's log lines.
            this.args = new ArrayList<String>();
        }
    }

    /**
     * Prefix for log tags; methods append their own name, giving tags such as
     * "SmugMug+CreateGallery".
     */
    private String TAG = "SmugMug";

    /**
     * Both counters are only read by checkPixQR, which sends them as X-CntPhotos and
     * X-CntGalleries.
     */
    public int cntPhotos = 0;
    public int cntGalleries = 0;
    /**
     * Replaced by a fresh random UUID on each CreateGallery call; SendLog and uploadPhoto send it
     * as X-UID, so they carry the value of the most recent gallery creation.
     */
    public String uid = "not available";

    public int prefs_debug;
    /**
     * Media type used for every JSON body built in this class, both for the intermediate server
     * and for direct "post" requests.
     */
    public static final t_2 JSON = C_2.n("application/json; charset=utf-8");
    public String api_key = "";
    public String api_secret = "";

    /**
     * Request token pair, filled by getAuthURL from the server's request_token object.
     */
    public String req_token = "";
    public String req_token_secret = "";
    /**
     * Target album, assigned within this class only by CreateGallery and SetLastGallery;
     * uploadPhoto reads album_uri on both paths, so it stays empty until one of them has run.
     */
    public String album_uri = "";
    public String album_url = "";
    /**
     * Access token pair used by the direct requests in smugMugRequest and sent as headers by
     * uploadPhoto on the server path.
     */
    public String access_token = "";
    public String access_token_secret = "";
    public String username;
    /**
     * Starts at the epoch and is replaced by the expiration time that checkPixQR reads from the
     * server's reply.
     */
    public Date expiration = new Date(0);
    public int prefs_multi;
    public int prefs_log;
    public String nick;
    public String origin;
    public String requested_lic_type;

    /**
     * Each failing public method stores the exception text here before rethrowing; uploadPhoto
     * also uses it to carry the first attempt's error into the retry.
     */
    private String lastReason = "";

    /**
     * One listener shared by every client that getClient builds, so its log holds the events of
     * whichever call started last.
     */
    public PrintingEventListener printingEventListener = new PrintingEventListener();
    /**
     * Returns "" for null or empty input, unlike the static helpers below, which hand back null or
     * "" unchanged; text that already starts upper-case is returned as is.
     */
    private String capitalize(final String line) {
        if (line == null || line.length() == 0) return "";
        if (Character.isUpperCase(line.charAt(0))) return line;
        return Character.toUpperCase(line.charAt(0)) + line.substring(1);
    }

    public static String toLowerCaseFirst(String s) {
        if (s == null || s.isEmpty()) return s;
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }
    /**
     * Only the first character changes: "a1b2" becomes "A1b2", while null and "" are returned as
     * given.
     */
    public static String toUppperCaseFirst(String s) {
        if (s == null || s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Finds or creates the gallery and returns a map that starts with id, url, GalleryName and
     * GalleryFolder. With existCheckOnly the direct path creates nothing and returns early with
     * folder_exists and gallery_exists set to "0" or "1". gallery_unique_url, gallery_pw,
     * gallery_description and gallery_keywords must be non-null, because the code calls
     * equalsIgnoreCase on them.
     */
    public Map<String, String> CreateGallery(Boolean onlySearch, String gallery_name, String gallery_folder, String gallery_pw,
                                             String gallery_unique_url, String gallery_description, String gallery_keywords,
                                             String gallery_template_uri, String SmuMugAPIToUse, GalleryURLParams mypar, boolean existCheckOnly) throws Exception {

        Map<String, String> results = new HashMap<String, String>();

        results.put("id", "");
        results.put("url", "");
        results.put("GalleryName",gallery_name);
        results.put("GalleryFolder",gallery_folder);

        // Direct path: msg2 is never serialized here; it only carries the adjusted names and
        // unique URL through the steps below.
        if (AppResources.getBoolean(R.string.prefs_SmugMug_DirectApi) == true) {
            // Direct SmugMug API Interaction

            try {
                JsonRequest msg2 = new JsonRequest();
                msg2.oauth_api_key = this.api_key;
                msg2.oauth_api_secret = this.api_secret;
                msg2.oauth_token_acc = this.access_token;
                msg2.oauth_token_secret_acc = this.access_token_secret;

                msg2.method = "createGallery";
                msg2.gallery_name = gallery_name;
                msg2.gallery_description = gallery_description;
                msg2.gallery_keywords = gallery_keywords;
                msg2.gallery_folder = gallery_folder;
                msg2.gallery_pw = gallery_pw;
                msg2.gallery_unique_url = gallery_unique_url;
                msg2.gallery_template_uri = gallery_template_uri;
                msg2.args.add("123");
                msg2.args.add("abc");

                // A new UUID for every call, so two gallery creations never share an X-UID even if
                // the unique URL repeats.
                this.uid = UUID.randomUUID().toString();

                msg2.gallery_unique_url_org = msg2.gallery_unique_url;
                // The literal "{uid}" (in any letter case) stands for the random value; for
                // example, "{uid}" becomes a UUID such as "c0ffee12-...", which the next step
                // turns into "C0ffee12-...".
                if (msg2.gallery_unique_url_org.equalsIgnoreCase("{uid}")) {
                    msg2.gallery_unique_url = this.uid;
                }

                // The UrlName of a new album gets this capitalized form; the matches further down
                // ignore case, so an existing album named "c0ffee12-..." is still found.
                msg2.gallery_unique_url = toUppperCaseFirst(msg2.gallery_unique_url);

                // Populated parameters override the names and unique URL given as arguments; the
                // same object is checked again after the album is resolved, and a URL that differs
                // from mypar.str_URL makes the call throw.
                if (mypar.populated == true) {
                    msg2.gallery_name = mypar.str_GalleryName;
                    msg2.gallery_folder = mypar.str_FolderName;
                    msg2.gallery_unique_url = mypar.str_GalleryUniqueURLPart;
                    msg2.gallery_unique_url_org = mypar.str_GalleryUniqueURLPartOrg;
                }

                {
                    // Two lookups are needed: the authuser reply gives the NickName, and the user
                    // reply for that nick gives the root node Uri, the WebUri and the Domain,
                    // which are stored in the preferences.
                    n_2 authUser = smugMugRequest("get auth user", "!authuser");
                    String nickName=getValueFromLTM(authUser, "Response", "User", "NickName");

                    n_2 rsp = smugMugRequest("get user details", "user/" + nickName);

                    String rspBase = getValueFromLTM(rsp, "Response", "User", "Uris", "Node", "Uri");
                    String url_main = getValueFromLTM(rsp, "Response", "User", "WebUri");
                    String domain = getValueFromLTM(rsp, "Response", "User", "Domain");
                    AppResources.putString(R.string.prefs_SmugMug_WebUri, url_main );
                    AppResources.putString(R.string.prefs_SmugMug_Domain, domain );

                    // count=100000 asks for as many children as possible in one reply; if the
                    // reply still names a NextPage, the loop below follows the pages until
                    // getValueFromLTM returns null for NextPage.
                    n_2 folders = smugMugRequest("get user folders", rspBase + "!children?count=100000");
                    ArrayList<n_2> FolderList = getArrayFromLTM(folders, "Response", "Node");

                    // Check on next page
                    String nextPage = getValueFromLTM(folders, "Response", "Pages", "NextPage");
                    while (nextPage != null) {
                        n_2 morePage = smugMugRequest("get more albums of folder", nextPage);
                        FolderList.addAll(getArrayFromLTM(morePage, "Response", "Node"));
                        nextPage = getValueFromLTM(morePage, "Response", "Pages", "NextPage");
                    }

                    String UriFolder = "";

                    // While searching for the folder, any root child whose UrlName equals the
                    // unique URL is deleted through its Album Uri. The loop stops at the first
                    // child whose Name matches gallery_folder, so children listed after that
                    // folder are not checked for deletion.
                    for (n_2 folder2 : FolderList) {

                        if ( folder2.get("UrlName").toString().equalsIgnoreCase(msg2.gallery_unique_url) ) {
                            smugMugRequest("delete old gallery", "delete", getValueFromLTM(folder2, "Uris", "Album", "Uri"), null);
                        }

                        if (folder2.get("Name").toString().equalsIgnoreCase(msg2.gallery_folder)) {
                            UriFolder = folder2.get("Uri").toString();
                            break;
                        }
                    }

                    // No folder matched: an existence check reports both flags as "0" without
                    // creating anything; otherwise a Folder node is created under the user's root
                    // node and its Uri is taken from Response.Node.Uri.
                    if (UriFolder.equalsIgnoreCase("")) {
                        if (existCheckOnly) {
                            results.put("folder_exists","0");
                            results.put("gallery_exists","0");
                            return results;
                        }

                        n_2 folderOptions = new n_2(true);
                        folderOptions.put("Type", "Folder");
                        folderOptions.put("Name", msg2.gallery_folder);
                        n_2 rsp2 = smugMugRequest("create folder", "post", rspBase + "!children", folderOptions);
                        UriFolder = getValueFromLTM(rsp2, "Response", "Node", "Uri");
                    }

                    // Cleanup for the folder named "Trial" (any letter case): every album whose
                    // DateAdded is more than an hour old is deleted. For example, at 12:30 UTC the
                    // cutoff is 11:30, so an album added at 11:00 is deleted and one added at
                    // 11:45 is kept.
                    if ( msg2.gallery_folder.equalsIgnoreCase("Trial") == true ) {

                        // The pattern is read in UTC, and DateFormat.parse does not need to
                        // consume the whole text, so a trailing zone suffix after the seconds is
                        // ignored.
                        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        formatter2.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date oneHourBack =new Date ( new Date().getTime() - 3600L*1000L );

                        n_2 rsp_albums = smugMugRequest("get albums of folder", UriFolder + "!children?count=100000");
                        ArrayList<n_2> albumList = getArrayFromLTM(rsp_albums, "Response", "Node");

                        // Check on next page
                        String nextAlbumPage = getValueFromLTM(rsp_albums, "Response", "Pages", "NextPage");
                        while (nextAlbumPage != null) {
                            n_2 moreAlbums = smugMugRequest("get more albums of folder", nextAlbumPage);
                            albumList.addAll(getArrayFromLTM(moreAlbums, "Response", "Node"));
                            nextAlbumPage = getValueFromLTM(moreAlbums, "Response", "Pages", "NextPage");
                        }

                        if (albumList != null) {
                            for (final n_2 album2 : albumList) {

                                Date d = formatter2.parse(album2.get("DateAdded").toString());

                                if ( d.before(oneHourBack) == true) {
                                    smugMugRequest("delete existing gallery", "delete", getValueFromLTM(album2, "Uris", "Album", "Uri"), null);
                                }
                            }
                        }
                    }

                    // The album list is read again after any Trial deletions, so albums removed
                    // above are not matched as existing.
                    n_2 rsp_albums = smugMugRequest("get albums of folder", UriFolder + "!children?count=100000");
                    ArrayList<n_2> albumList = getArrayFromLTM(rsp_albums, "Response", "Node");

                    // Check on next page
                    String nextAlbumPage = getValueFromLTM(rsp_albums, "Response", "Pages", "NextPage");
                    while (nextAlbumPage != null) {
                        n_2 moreAlbums = smugMugRequest("get more albums of folder", nextAlbumPage);
                        albumList.addAll(getArrayFromLTM(moreAlbums, "Response", "Node"));
                        nextAlbumPage = getValueFromLTM(moreAlbums, "Response", "Pages", "NextPage");
                    }

                    boolean foundGalleryInFolder = false;

                    if (albumList != null) {
                        for (final n_2 album2 : albumList) {
                            if (album2.get("UrlName").toString().equalsIgnoreCase(msg2.gallery_unique_url)) {

                                // An album whose UrlName equals the unique URL is reused; its
                                // album Uri and WebUri become the shared album fields, and an
                                // existence check reports "1" for both flags.
                                foundGalleryInFolder = true;

                                // Album already exists
                                album_uri = getValueFromLTM(album2, "Uris", "Album", "Uri");
                                album_url = album2.get("WebUri").toString();

                                if (existCheckOnly) {
                                    results.put("folder_exists","1");
                                    results.put("gallery_exists","1");
                                    return results;
                                }
                                break;
                            }
                        }
                    }

                    // The folder exists but no album matched: an existence check returns folder
                    // "1" and gallery "0"; otherwise a new album is created in the folder.
                    if (foundGalleryInFolder == false) {
                        if (existCheckOnly) {
                            results.put("folder_exists","1");
                            results.put("gallery_exists","0");
                            return results;
                        }

                        // Create new album
                        n_2 albumOptions = new n_2(true);
                        // New albums are Public and hide the cover image; a non-empty password
                        // switches SecurityType from None to Password, and Description and
                        // Keywords are only sent when they are non-empty.
                        albumOptions.put("Type", "Album");
                        albumOptions.put("Name", msg2.gallery_name);
                        albumOptions.put("UrlName", msg2.gallery_unique_url);
                        albumOptions.put("Privacy", "Public");
                        albumOptions.put("ShowCoverImage", "false");
                        if (msg2.gallery_pw.equalsIgnoreCase("") == false) {
                            albumOptions.put("SecurityType", "Password");
                            albumOptions.put("Password", msg2.gallery_pw);
                        } else {
                            albumOptions.put("SecurityType", "None");
                        }
                        if (msg2.gallery_description.equalsIgnoreCase("") == false) {
                            albumOptions.put("Description", msg2.gallery_description);
                        }
                        if (msg2.gallery_keywords.equalsIgnoreCase("") == false) {
                            albumOptions.put("Keywords", msg2.gallery_keywords);
                        }

                        n_2 rsp_newgallery = smugMugRequest("create album " + msg2.gallery_name, "post", UriFolder + "!children", albumOptions);

                        // The Album Uri of the new node lies one level deeper than in the folder
                        // listing, under Response.Node.Uris.Album.Uri.
                        album_uri = getValueFromLTM(rsp_newgallery, "Response", "Node", "Uris", "Album", "Uri");
                        album_url = getValueFromLTM(rsp_newgallery, "Response", "Node", "WebUri");

                    }

                    // When the URL was computed in advance, the album SmugMug actually returned
                    // must match it, ignoring case; otherwise the caller gets an exception even
                    // though the album now exists.
                    if ( mypar.populated == true && album_url.equalsIgnoreCase(mypar.str_URL) == false) {
                        throw new Exception("Guessed URL does not match SmugMug URL. " + album_url + " != " + mypar.str_URL);
                    }

                }

                results.put("id", album_uri);
                results.put("url", album_url);

                // Unless the call is only a search, SetLastGallery reads the album again and
                // writes the gallery label files.
                if ( onlySearch == false ) {
                    SetLastGallery(album_url, true, SmuMugAPIToUse, "AfterCreateGallery");
                }

            } catch (Exception e) {
                // The failure is logged, its text is kept for getFailReason, and the same
                // exception is rethrown.
                Logger2.error(TAG + "+CreateGallery", "Error on CreateGallery", e);
                lastReason = e.toString();
                throw e;
            }

            return results;

        } else {
            // PriveRo API Interaction

            this.uid = UUID.randomUUID().toString();

            // Server path: the same "{uid}" substitution applies, but the unique URL is not
            // capitalized and mypar is not applied here.
            x_2 client = getClient(TAG + "+CreateGallery");

            l_2 gson = new l_2();
            Logger2.debug(TAG + "+CreateGallery", "Gson()");

            JsonRequest msg2 = new JsonRequest();
            msg2.oauth_api_key = this.api_key;
            msg2.oauth_api_secret = this.api_secret;
            msg2.oauth_token_acc = this.access_token;
            msg2.oauth_token_secret_acc = this.access_token_secret;

            msg2.method = "createGallery";
            msg2.gallery_name = gallery_name;
            msg2.gallery_description = gallery_description;
            msg2.gallery_keywords = gallery_keywords;
            msg2.gallery_folder = gallery_folder;
            msg2.gallery_pw = gallery_pw;
            msg2.gallery_unique_url = gallery_unique_url;
            msg2.gallery_template_uri = gallery_template_uri;
            msg2.args.add("123");
            msg2.args.add("abc");

            msg2.gallery_unique_url_org = msg2.gallery_unique_url;
            if (msg2.gallery_unique_url_org.equalsIgnoreCase("{uid}")) {
                msg2.gallery_unique_url = this.uid;
            }

            String requestJson = gson.e(msg2);
            Logger2.debug(this.TAG + "+CreateGallery", "Smug Post: " + msg2.method);
            B_2 jsonRequestBody = C_2.f(JSON, requestJson);

            // prefs_ServerSecure selects which of the two server endpoints receives the request.
            final String myURIforServerside = AppResources.getBoolean(R.string.prefs_ServerSecure) ? "https://gallery-secure.example/smugmug/phpSmugAPI/api.php" : "https://gallery-api.example/phpSmugAPI/api";

            // X-Request tells the server what is being asked: "method" here and in SendLog, "auth"
            // in getAuthURL, "upload" in uploadPhoto and "chk" in checkPixQR.
            final String code = "" +
                    "method";

            // The X-Pix values are read from app resources by numeric id; X-PixChallenge uses the
            // same id that checkPixQR writes its digest to, so it holds whatever checkPixQR stored
            // there last.
            c_2 builder = new c_2();
            builder.c("Content-Type", "application/json");
            builder.c("X-PixVersion", "" + AppResources.getStringValue(2131755362));
            builder.c("X-PixVersionCode", "" + AppResources.getStringValue(2131755361));
            builder.c("X-PixEmail", "" + AppResources.getString(2131755285));
            builder.c("X-PixId", "" + AppResources.getString(2131755287));
            builder.c("X-PixKey", "" + AppResources.getString(2131755289));
            builder.c("X-PixChallenge", "" + AppResources.getString(2131755284));
            builder.c("X-UID", "" + this.uid);
            builder.c("X-Request", code);
            builder.c("X-Debug", "" + this.prefs_debug);
            builder.c("X-Log", "" + this.prefs_log);
            builder.c("X-MultiThread", "" + this.prefs_multi);
            builder.c("X-Nick", "" + this.nick);
            builder.c("X-Username", "" + this.username);
            builder.o(myURIforServerside);
            builder.l("POST", jsonRequestBody);
            z_2 request = builder.f();

            try {
                Logger2.info(TAG + "+CreateGallery", "request: " + request.toString());
                E_2 response = client.a(request).c();

                G_2 f = response.g;

                final String rsp = f.n();
                Logger2.debug(TAG + "+CreateGallery", "URL: " + rsp);

                // response.d is used as the HTTP status; a non-2xx reply throws with the whole
                // body as the message.
                EnsureSuccessStatusCode(response.d, rsp);

                m_2 gson2 = new m_2();
                // The body is parsed into a map whose numbers arrive as doubles, hence the double
                // cast for "error".
                n_2 jsonObject = (n_2) gson2.a().b(Object.class, rsp);

                double err = (double) jsonObject.get("error");
                String err_msg = (String) jsonObject.get("error_msg");

                // The server's error field goes through the same check: -1 or a value from 200 to
                // 299 passes, while 0 or 500 throws with error_msg appended.
                EnsureSuccessStatusCode((int) err, err_msg);

                // On success the server supplies the album Uri and URL, which uploadPhoto uses
                // next.
                album_uri = (String) jsonObject.get("album_uri");
                album_url = (String) jsonObject.get("album_url");

            } catch (Exception e) {
                Logger2.error(TAG + "+CreateGallery", "Error on CreateGallery", e);
                lastReason = e.toString();
                throw e;
            }

            results.put("id", album_uri);
            results.put("url", album_url);

            return results;
        }

    }

    /**
     * -1 means there is no status to check and passes at once; otherwise only 200 to 299 pass. For
     * example, 404 with "Not found" throws "HTTP response exception: 404 - Not found", and a null
     * or empty message drops the " - " part.
     */
    public void EnsureSuccessStatusCode(int statusCode, String errMsg) throws Exception {
        if ( statusCode == -1) {
            return;
        }

        boolean success = IsSuccessStatusCode(statusCode);
        if (!success) {
            if (errMsg != null && !errMsg.equalsIgnoreCase("")) {
                throw new Exception("HTTP response exception: " + statusCode + " - " + errMsg);
            } else {
                throw new Exception("HTTP response exception: " + statusCode);
            }
        }
    }

    /**
     * Posts log lines to the server as the args of a "sendLog" request; the returned map stays
     * empty, and a non-2xx reply is logged, stored in lastReason and rethrown.
     */
    public Map<String, String> SendLog( ArrayList<String> ListOfLogEntries) throws Exception {

        Map<String, String> results = new HashMap<String, String>();

        x_2 client = getClient(TAG + "+SendLog");

        l_2 gson = new l_2();
        Logger2.debug(TAG + "+SendLog", "Gson()");

        JsonRequest msg2 = new JsonRequest();
        msg2.oauth_api_key = this.api_key;
        msg2.oauth_api_secret = this.api_secret;
        msg2.oauth_token_acc = this.access_token;
        msg2.oauth_token_secret_acc = this.access_token_secret;

        msg2.method = "sendLog";
        // args becomes the caller's own list object; uploadPhoto passes the listener's log, and it
        // is serialized into requestJson before the call starts, so the body holds those lines
        // even though the listener clears the list once the call begins.
        msg2.args = ListOfLogEntries;

        String requestJson = gson.e(msg2);
        Logger2.debug(this.TAG + "+SendLog", "Smug Post: " + msg2.method);
        B_2 jsonRequestBody = C_2.f(JSON, requestJson);

        final String myURIforServerside = AppResources.getBoolean(R.string.prefs_ServerSecure) ? "https://gallery-secure.example/smugmug/phpSmugAPI/api.php" : "https://gallery-api.example/phpSmugAPI/api";

        final String code = "" +
                "method";

        c_2 builder = new c_2();
        builder.c("Content-Type", "application/json");
        builder.c("X-PixVersion", "" + AppResources.getStringValue(2131755362));
        builder.c("X-PixVersionCode", "" + AppResources.getStringValue(2131755361));
        builder.c("X-PixEmail", "" + AppResources.getString(2131755285));
        builder.c("X-PixId", "" + AppResources.getString(2131755287));
        builder.c("X-PixKey", "" + AppResources.getString(2131755289));
        builder.c("X-PixChallenge", "" + AppResources.getString(2131755284));
        builder.c("X-UID", "" + this.uid);
        builder.c("X-Request", code);
        builder.c("X-Debug", "" + this.prefs_debug);
        builder.c("X-Log", "" + this.prefs_log);
        builder.c("X-MultiThread", "" + this.prefs_multi);
        builder.c("X-Nick", "" + this.nick);
        builder.c("X-Username", "" + this.username);
        builder.o(myURIforServerside);
        builder.l("POST", jsonRequestBody);
        z_2 request = builder.f();

        try {
            Logger2.info(TAG + "+SendLog", "request: " + request.toString());
            E_2 response = client.a(request).c();

            G_2 f = response.g;

            final String rsp = f.n();
            Logger2.debug(TAG + "+SendLog", "URL: " + rsp);

            EnsureSuccessStatusCode(response.d, rsp);

        } catch (Exception e) {
            Logger2.error(TAG + "+SendLog", "Error on SendLog", e);
            lastReason = e.toString();
            throw e;
        }


        return results;

    }

    public Map<String, String> SetLastGallery(String url, boolean saveAsLast, String str_LabelOnCreation, String SmuMugAPIToUse) throws Exception {

        Map<String, String> results = new HashMap<String, String>();

        results.put("id", "");
        results.put("url", "");


        if (AppResources.getBoolean(R.string.prefs_SmugMug_DirectApi) == true) {
            // Direct SmugMug API Interaction

            try {

                String[] parts = url.split("/");

                String desiredFolderName = parts[3];
                String desiredWebbFolderPart = parts[0] + "//" + parts[2] + "/" + parts[3];

                JsonRequest msg2 = new JsonRequest();
                msg2.oauth_api_key = this.api_key;
                msg2.oauth_api_secret = this.api_secret;
                msg2.oauth_token_acc = this.access_token;
                msg2.oauth_token_secret_acc = this.access_token_secret;

                msg2.method = "createGallery";
                msg2.gallery_folder = desiredFolderName;
                msg2.gallery_unique_url = toUppperCaseFirst(msg2.gallery_unique_url);

                n_2 rsp;
                String UriFolder = "";
                String NameFolder = "";
                {
                    // The same authuser-then-user lookup as CreateGallery; here only the WebUri is
                    // stored.
                    n_2 authUser = smugMugRequest("get auth user", "!authuser");
                    String nickName = getValueFromLTM(authUser, "Response", "User", "NickName");

                    rsp = smugMugRequest("get user details", "user/" + nickName);

                    String rspBase = getValueFromLTM(rsp, "Response", "User", "Uris", "Node", "Uri");

                    String url_main = getValueFromLTM(rsp, "Response", "User", "WebUri");
                    AppResources.putString(R.string.prefs_SmugMug_WebUri, url_main );

                    n_2 folders = smugMugRequest("get user folders", rspBase + "!children?count=100000");
                    ArrayList<n_2> FolderList = getArrayFromLTM(folders, "Response", "Node");

                    // Check on next page
                    String nextPage = getValueFromLTM(folders, "Response", "Pages", "NextPage");
                    while (nextPage != null) {
                        n_2 morePage = smugMugRequest("get more albums of folder", nextPage);
                        FolderList.addAll(getArrayFromLTM(morePage, "Response", "Node"));
                        nextPage = getValueFromLTM(morePage, "Response", "Pages", "NextPage");
                    }

                    // The folder is matched on its full WebUri, ignoring case, and the first match
                    // wins.
                    for (n_2 folder2 : FolderList) {

                        if (folder2.get("WebUri").toString().equalsIgnoreCase(desiredWebbFolderPart)) {
                            UriFolder = folder2.get("Uri").toString();
                            String webUri = folder2.get("WebUri").toString();
                            NameFolder = folder2.get("Name").toString();
                            break;
                        }
                    }

                    // This method never creates folders: a missing folder throws, and the catch
                    // below logs it, stores it in lastReason and rethrows.
                    if (UriFolder.equalsIgnoreCase("")) {
                        throw new Exception("Folder needs to exist: " + desiredWebbFolderPart);
                    }

                    n_2 rsp_albums = smugMugRequest("get albums of folder", UriFolder + "!children?count=100000");
                    ArrayList<n_2> albumList = getArrayFromLTM(rsp_albums, "Response", "Node");

                    // Check on next page
                    String nextAlbumPage = getValueFromLTM(rsp_albums, "Response", "Pages", "NextPage");
                    while (nextAlbumPage != null) {
                        n_2 moreAlbums = smugMugRequest("get more albums of folder", nextAlbumPage);
                        albumList.addAll(getArrayFromLTM(moreAlbums, "Response", "Node"));
                        nextAlbumPage = getValueFromLTM(moreAlbums, "Response", "Pages", "NextPage");
                    }

                    String Name = "";

                    // The album must match the full url given by the caller; if none does,
                    // album_uri and album_url keep their previous values, and results has no Name,
                    // so str_GalleryName below becomes null.
                    if (albumList != null) {
                        for (final n_2 album2 : albumList) {
                            if (album2.get("WebUri").toString().equalsIgnoreCase(url)) {

                                // Album already exists
                                album_uri = getValueFromLTM(album2, "Uris", "Album", "Uri");
                                album_url = album2.get("WebUri").toString();
                                Name = album2.get("Name").toString();
                                results.put("Name", Name);

                                break;
                            }
                        }
                    }

                }

                results.put("id", album_uri);
                results.put("url", album_url);

                // Describes the resolved gallery in the shape that Store_last_URL_For_QR writes;
                // parts[4] is the unique URL part of the address.
                GalleryURLParams mypar = new GalleryURLParams();

                mypar.populated = true;
                mypar.str_URL = album_url;
                mypar.str_URI = album_uri;

                mypar.str_FolderName = NameFolder;
                mypar.str_URIFolderName = UriFolder;
                mypar.str_GalleryName = results.get("Name");
                mypar.str_GalleryUniqueURLPart = parts[4];
                // The original unique URL setting comes from the preferences, not from the
                // address.
                mypar.str_GalleryUniqueURLPartOrg = AppResources.getStringValue(R.string.prefs_SmugMug_UniqueURL);

                mypar.str_LabelOnCreation = str_LabelOnCreation;
                mypar.str_Origin = "SmugMug+" + SmuMugAPIToUse;

                // With saveAsLast the record is written twice: once under the label "LAST" and
                // once under the caller's label.
                if (saveAsLast) {
                    Store_last_URL_For_QR(mypar, "LAST");
                }
                Store_last_URL_For_QR(mypar, str_LabelOnCreation);
            } catch (Exception e) {
                Logger2.error(TAG + "+FindGallery", "Error on FindGallery", e);

                lastReason = e.toString();
                throw e;
            }
        }

        return results;
    }

    /**
     * Repeats the user lookup only to store the WebUri and the domain; it stores the domain under
     * prefs_SmugMug_DomainName, whereas CreateGallery uses prefs_SmugMug_Domain. Checked
     * exceptions are wrapped in a RuntimeException.
     */
    public void StoreWebURI() {

        try {
            {
                n_2 authUser = smugMugRequest("get auth user", "!authuser");
                String nickName = getValueFromLTM(authUser, "Response", "User", "NickName");

                n_2 rsp = smugMugRequest("get user details", "user/" + nickName);

                String rspBase = getValueFromLTM(rsp, "Response", "User", "Uris", "Node", "Uri");
                String url_main = getValueFromLTM(rsp, "Response", "User", "WebUri");
                String domain = getValueFromLTM(rsp, "Response", "User", "Domain");
                AppResources.putString(R.string.prefs_SmugMug_WebUri, url_main );
                AppResources.putString(R.string.prefs_SmugMug_DomainName, domain );
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Labels that are null, "NEW" or "UNDEFINED" are skipped. Any other label writes mypar as JSON
     * to Settings/GalleryLabel_<label>_.json, so "LAST" gives GalleryLabel_LAST_.json, and an
     * older file with that name is replaced.
     */
    public void Store_last_URL_For_QR(GalleryURLParams mypar, String str_LabelOnCreation) {
        if ( str_LabelOnCreation == null || str_LabelOnCreation.equalsIgnoreCase("NEW") || str_LabelOnCreation.equalsIgnoreCase("UNDEFINED") )
            return;

        l_2 gson = new l_2();

        File settingsDir = AppResources.getDirectory("Settings", false);

        String toJson = gson.e(mypar);

        File labelFile = new File(settingsDir, "GalleryLabel_" + str_LabelOnCreation + "_.json");
        try {
            // Write failures are swallowed, so callers cannot tell whether the file was saved.
            FileWriter writer = new FileWriter(labelFile);
            writer.write(toJson);

            writer.flush();
            writer.close();
        } catch (Exception e) {
        }
    }

    /**
     * Asks the server for the license status, with the challenge computed first so that the
     * X-PixChallenge header carries the new value. It returns the status text and also stores it
     * under a resource id; any failure other than an IOException comes back as "exception: ..."
     * text instead of being thrown.
     */
    public String checkPixQR() {
        new Exception("Not available");

        x_2 client = getClient(TAG + "+checkPixQR");

        l_2 gson = new l_2();
        Logger2.debug(TAG + "+checkPixQR", "Gson()");

        JsonRequest msg = new JsonRequest();
        msg.oauth_api_key = this.api_key;
        msg.oauth_api_secret = this.api_secret;
        msg.args.add("123");
        msg.args.add("abc");

        String requestJson = gson.e(msg);
        Logger2.debug(this.TAG + "+checkPixQR", "PixQR Post");
        B_2 jsonRequestBody = C_2.f(JSON, requestJson);

        // The challenge is the MD5 of e-mail address, id and key
        try {
            // BigInteger(1, digest) reads the digest as a positive number, and %032x pads it to 32
            // lower-case hex digits, so a digest whose first byte is 0x0a still begins with "0a".
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(StandardCharsets.UTF_8.encode(AppResources.getString(2131755285) + AppResources.getString(2131755287) + AppResources.getString(2131755289)));
            AppResources.setString(2131755284, String.format("%032x", new BigInteger(1, md5.digest())));
        } catch (NoSuchAlgorithmException e) {
            AppResources.setString(2131755284, "NoSuchAlgorithmException");
        }

        c_2 builder = new c_2();
        builder.c("Content-Type", "application/json");
        builder.c("X-PixVersion", "" + AppResources.getStringValue(2131755362));
        builder.c("X-PixVersionCode", "" + AppResources.getStringValue(2131755361));
        builder.c("X-PixEmail", "" + AppResources.getString(2131755285));
        builder.c("X-PixId", "" + AppResources.getString(2131755287));
        builder.c("X-PixKey", "" + AppResources.getString(2131755289));
        builder.c("X-PixChallenge", "" + AppResources.getString(2131755284));
        builder.c("X-DeviceName", "" + getDeviceName());
        builder.c("X-CntPhotos", "" + this.cntPhotos);
        builder.c("X-CntGalleries", "" + this.cntGalleries);
        builder.c("X-Request", "chk");
        builder.c("X-Debug", "" + this.prefs_debug);
        builder.c("X-Log", "" + this.prefs_log);
        builder.c("X-MultiThread", "" + this.prefs_multi);
        builder.c("X-Nick", "chk");
        builder.c("X-SmugMugDomain", AppResources.getString(2131755336));
        builder.c("X-Origin", this.origin);
        builder.c("X-RequestedLicType", this.requested_lic_type);
        // Unlike the other server calls, this one does not consult prefs_ServerSecure and always
        // posts to the same endpoint.
        builder.o("https://gallery-api.example/phpSmugAPI/api");
        builder.l("POST", jsonRequestBody);
        z_2 request = builder.f();

        try {
            Logger2.info(TAG + "+checkPixQR", "request: " + request.toString());
            E_2 response = client.a(request).c();

            G_2 f = response.g;
            final String rsp = f.n();
            Logger2.debug(TAG + "+checkPixQR", "URL: " + rsp);

            EnsureSuccessStatusCode(response.d, rsp);

            m_2 gson2 = new m_2();
            n_2 jsonObject = (n_2) gson2.a().b(Object.class, rsp);

            // The JSON number arrives as a double and is read as whole seconds since the epoch;
            // for example, 86400 becomes 86,400,000 ms, which is one day after the epoch.
            long expirationSeconds = (long) (double) jsonObject.get("expiration");
            this.expiration = new Date(TimeUnit.SECONDS.toMillis(expirationSeconds));

            String status = (String) jsonObject.get("pix_chk");
            // Any letter case of "ok" counts; a missing pix_chk field throws here and is returned
            // as exception text.
            if (status.equalsIgnoreCase("ok")) {
                String licensedDomain = (String) jsonObject.get("Domain");
                AppResources.getStringValue(2131755336);

                // The license may be bound to a SmugMug domain
                if (licensedDomain.equalsIgnoreCase("") == false) {
                    // A non-empty Domain binds the license to a SmugMug domain, which is compared
                    // with the Domain of the signed-in user; a failed lookup is wrapped in a
                    // RuntimeException and ends up in the generic catch below.
                    String userDomain;
                    try {
                        n_2 rspStuff32 = smugMugRequest("get auth user", "!authuser");
                        String rspStuff2 = getValueFromLTM(rspStuff32, "Response", "User", "NickName");

                        n_2 userDetails = smugMugRequest("get user details", "user/" + rspStuff2);

                        getValueFromLTM(userDetails, "Response", "User", "Uris", "Node", "Uri");
                        getValueFromLTM(userDetails, "Response", "User", "WebUri");
                        userDomain = getValueFromLTM(userDetails, "Response", "User", "Domain");
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                    // The domains are compared ignoring case; a mismatch changes only the returned
                    // text, and the license expiration has already been stored.
                    if (licensedDomain.equalsIgnoreCase(userDomain) == false) {
                        status = "OK, but wrong domain";
                    }
                }
            }

            // The final status, including the wrong-domain text, is stored before it is returned.
            AppResources.setString(2131755125, status);
            return status;

        } catch (IOException e) {
            Logger2.error(TAG + "+checkPixQR", "IOException on client.newCall", e);
            return "ok";
        } catch (Exception e) {
            Logger2.error(TAG + "+checkPixQR", "Error on client.newCall", e);
            return StringUtils2.appendException(e, new StringBuilder("exception: "));
        }
    }

    /**
     * The response is first read as a JSON string that wraps an HTML page; the text between the
     * body tags is then parsed as JSON holding username and an access_token object with
     * oauth_token and oauth_token_secret.
     */
    public void extractAccessToken(final String response) {

        m_2 gson = new m_2();
        String rsp = (String) gson.a().b(Object.class, response);
        String code = StringUtils.substringBetween(rsp, "<body>", "</body>");
        n_2 jsonObject = (n_2) gson.a().b(Object.class, code);
        this.username = (String) jsonObject.get("username");
        access_token = (String) ((n_2) jsonObject.get("access_token")).get("oauth_token");
        access_token_secret = (String) ((n_2) jsonObject.get("access_token")).get("oauth_token_secret");
    }

    /**
     * Same unwrapping as extractAccessToken, narrowed further to the text between
     * "getAccessTokenWithUser:" and "END"; in this form the token fields sit at the top level of
     * the object.
     */
    public void extractAccessTokenSpecial(final String response) {

        m_2 gson = new m_2();
        String rsp = (String) gson.a().b(Object.class, response);
        String code = StringUtils.substringBetween(rsp, "<body>", "</body>");
        code = StringUtils.substringBetween(code, "getAccessTokenWithUser:", "END");
        n_2 jsonObject = (n_2) gson.a().b(Object.class, code);
        this.username = (String) jsonObject.get("username");
        access_token = (String) jsonObject.get("oauth_token");
        access_token_secret = (String) jsonObject.get("oauth_token_secret");
    }

    /**
     * Follows keyPath one key per level. The first value that is not a map is returned as the
     * list, even if keys remain, and a missing key returns null. The path must reach a non-map
     * value before it runs out, otherwise indexing the empty remaining path throws; for example,
     * "Response", "Node" on {"Response":{"Node":[...]}} returns the array.
     */
    public ArrayList getArrayFromLTM(n_2 ltm, String... keyPath) {
        if (ltm.containsKey(keyPath[0])) {
            final Object subObject = ltm.get(keyPath[0]);
            if (subObject instanceof n_2) {
                return getArrayFromLTM((n_2)subObject, Arrays.copyOfRange(keyPath, 1, keyPath.length));
            } else {
                return (ArrayList)subObject;
            }
        }
        return null;
    }

    /**
     * Fetches the SmugMug authorization URL through the server and stores the request token pair
     * on the way; any failure is logged and "" is returned instead of an exception.
     */
    public String getAuthURL() {

        x_2 client = getClient(TAG + "+getAuthUri");

        l_2 gson = new l_2();
        Logger2.debug(TAG + "+getAuthUri", "Gson()");

        JsonRequest msg = new JsonRequest();
        msg.oauth_api_key = this.api_key;
        msg.oauth_api_secret = this.api_secret;
        msg.args.add("123");
        msg.args.add("abc");

        String requestJson = gson.e(msg);
        Logger2.debug(this.TAG + "+getAuthUri", "Smug Post");
        B_2 jsonRequestBody = C_2.f(JSON, requestJson);

        final String code = "" +
                "" +
                "" +
                "" +
                "auth";

        c_2 builder = new c_2();
        builder.c("Content-Type", "application/json");
        builder.c("X-PixVersion", "" + AppResources.getStringValue(2131755362));
        builder.c("X-PixVersionCode", "" + AppResources.getStringValue(2131755361));
        builder.c("X-PixEmail", "" + AppResources.getString(2131755285));
        builder.c("X-PixId", "" + AppResources.getString(2131755287));
        builder.c("X-PixKey", "" + AppResources.getString(2131755289));
        builder.c("X-PixChallenge", "" + AppResources.getString(2131755284));
        builder.c("X-Request", code);
        builder.c("X-Debug", "" + this.prefs_debug);
        builder.c("X-Log", "" + this.prefs_log);
        builder.c("X-MultiThread", "" + this.prefs_multi);
        builder.c("X-Nick", "chk");
        builder.o("https://gallery-api.example/phpSmugAPI/api");
        builder.l("POST", jsonRequestBody);
        z_2 request = builder.f();

        try {
            Logger2.info(TAG + "+getAuthUri", "request: " + request.toString());
            E_2 response = client.a(request).c();

            G_2 f = response.g;
            final String rsp = f.n();
            Logger2.debug(TAG + "+getAuthUri", "URL: " + rsp);

            EnsureSuccessStatusCode(response.d, rsp);

            m_2 gson2 = new m_2();
            n_2 jsonObject = (n_2) gson2.a().b(Object.class, rsp);
            String auth_url = (String) jsonObject.get("auth_url");

            // The request_token object must be present, otherwise the cast or get fails and the
            // method falls through to return "".
            this.req_token = (String) ((n_2) jsonObject.get("request_token")).get("oauth_token");
            this.req_token_secret = (String) ((n_2) jsonObject.get("request_token")).get("oauth_token_secret");

            return auth_url;

        } catch (Exception e) {
            Logger2.error(TAG + "+getAuthUri", "Error on client.newCall", e);
        }

        return "";
    }

    public x_2 getClient(String TAG) {
        // Each call builds a new client wired to the shared printingEventListener; smugMugRequest
        // builds its own client with the no-argument constructor instead of coming here.
        w_2 builder = new w_2();
        builder.e = new R2.a_2(printingEventListener);
        TimeUnit unit = TimeUnit.SECONDS;
        // connect, read and write timeouts
        builder.r = R2.c_2.b(unit);
        // The three timeouts are set from the same TimeUnit.SECONDS value, and the log lines below
        // report them as the client's z, A and B fields.
        builder.s = R2.c_2.b(unit);
        builder.t = R2.c_2.b(unit);
        x_2 client = new x_2(builder);

        Logger2.info(TAG + "+getClient", "callTimeoutMillis=0");
        Logger2.info(TAG + "+getClient", "connectTimeoutMillis=" + client.z);
        Logger2.info(TAG + "+getClient", "readTimeoutMillis=" + client.A);
        Logger2.info(TAG + "+getClient", "writeTimeoutMillis=" + client.B);

        return client;
    }

    /**
     * Avoids repeating the maker in the name: maker "acme" with model "Acme X1" gives "Acme X1",
     * and with model "X1" it gives "Acme X1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public String getFailReason() {

        return lastReason;

    }

    /**
     * Walks the JSON map the same way as getArrayFromLTM but returns the leaf's toString, so
     * numbers come back as text such as "5.0". A missing key gives null, which is what ends the
     * NextPage loops and makes a missing "Message" appear as "null" in error text.
     */
    public String getValueFromLTM(n_2 ltm, String... keyPath) {
        if (ltm.containsKey(keyPath[0])) {
            final Object subObject = ltm.get(keyPath[0]);
            if (subObject instanceof n_2) {
                return getValueFromLTM((n_2)subObject, Arrays.copyOfRange(keyPath, 1, keyPath.length));
            } else {
                return subObject.toString();
            }
        }
        return null;
    }

    public void setAccToken(final String t) {
        access_token = t;
    }

    public void setAccTokenSecret(final String t) {
        access_token_secret = t;
    }

    public void setApiKey(final String k) {
        api_key = k;
    }

    public void setApiKeySecret(final String k) {
        api_secret = k;
    }

    /**
     * GET shorthand; req may be a path such as "!authuser" or "user/<nick>", or a Uri taken from
     * an earlier reply.
     */
    public n_2 smugMugRequest(String title, String req) throws Exception {
        return smugMugRequest(title, "get", req, null, null);
    }

    /**
     * The first attempt runs with retry set to false, so one automatic retry is allowed.
     */
    public boolean uploadPhoto(File f, int photo_scale, int image_qualty, UploadTask task) throws Exception {

        return uploadPhoto( f, photo_scale, image_qualty, task, false );

    }

    public n_2 smugMugRequest(String title, String type, String req, n_2 msg) throws Exception {
        return smugMugRequest( title, type, req, msg, null );
    }

    /**
     * Returns true once the photo is present in album_uri or has been accepted. Any exception on
     * the first attempt triggers one recursive retry with retry=true, and a second failure stores
     * its text in lastReason and is rethrown.
     */
    public boolean uploadPhoto(File f, int photo_scale, int image_qualty, UploadTask task,boolean retry) throws Exception {

        Map<String, String> results = new HashMap<String, String>();

        results.put("id", "1");
        results.put("url", "dummy");

        if (AppResources.getBoolean(R.string.prefs_SmugMug_DirectApi) == true) {
            // Direct SmugMug API Interaction

            try {

                boolean photoExistsAlreadyWithSizeMatching = false;

                // Direct path: the album is searched by file name, and only the first matching
                // image's OriginalSize is compared with the local file length.
                n_2 existing = smugMugRequest("exists image?", album_uri + "!images?FileNames=" + f.getName());
                ArrayList<n_2> images = getArrayFromLTM(existing, "Response", "AlbumImage");

                double imageSize = -1.;
                if (images != null) {
                    for (n_2 image : images) {
                        imageSize = (double) image.get("OriginalSize");
                        break;
                    }
                }

                // An image is treated as already uploaded only when the sizes agree exactly; for
                // example, a file of 2,345,678 bytes against an OriginalSize of 2345678.0 skips
                // the upload, while any other size uploads it again.
                if ( imageSize != -1 && (long)imageSize == f.length() ) {
                    photoExistsAlreadyWithSizeMatching = true;
                }

                if ( photoExistsAlreadyWithSizeMatching == false ) {

                    // The retry clears the first error text, so a successful retry leaves
                    // lastReason empty.
                    if (retry) this.lastReason = "";

                    // These entries become request headers in smugMugRequest, not a JSON body; the
                    // title defaults to the file name unless the task gives a non-empty title.
                    n_2 uploadHeaders = new n_2(true);
                    uploadHeaders.put("X-Smug-AlbumUri", album_uri);

                    String FileName = f.getName();
                    String title = FileName;
                    String subtitle = "";

                    if (task != null) {
                        if (task.emailAddress.equalsIgnoreCase("") == false && task.emailAddress.length() > 2) {
                            FileName += ", " + task.emailAddress.replace("@", ".at.");
                        }
                        if (task.mobileNumber.equalsIgnoreCase("") == false && task.mobileNumber.length() > 8) {
                            FileName += ", " + task.mobileNumber;
                        }
                        if (task.title.equalsIgnoreCase("") == false) {
                            title = task.title;
                        }
                        if (task.subtitle.equalsIgnoreCase("") == false) {
                            subtitle = task.subtitle;
                        }
                    }

                    uploadHeaders.put("X-Smug-Title", title);

                    // The file name is used both as the path on the upload host and as
                    // X-Smug-FileName.
                    smugMugRequest("upload image " + f.getName(), "upload", f.getName(), uploadHeaders, f);
                }

            } catch (Exception e) {
                Logger2.error(TAG + "+uploadPhoto", "Error on uploadPhoto: " + f.getName(), e);

                // The retry path has no further fallback: the second failure is stored in
                // lastReason and propagates to the caller.
                if (retry == true) {
                    lastReason = e.toString();
                    throw e;
                }

                Logger2.error(TAG + "+uploadPhoto", "Starting retry: " + f.getName(), null);
                lastReason = e.getMessage();
                return uploadPhoto( f, photo_scale, image_qualty, task, true);
            }



            return true;

        } else {
            // PriveRo API Interaction

            x_2 client = getClient(TAG + "+uploadPhoto");

            // requestJson is only a label for the log here; the body is the raw file, sent as
            // image/jpeg.
            String requestJson = "image";

            Logger2.debug(this.TAG + "+uploadPhoto", "Smug Post: " + requestJson);
            t_2 ti = C_2.n("image/jpeg");

            B_2 fileRequestBody =
                    new A_2(ti, f);

            final String myURIforServerside = AppResources.getBoolean(R.string.prefs_ServerSecure) ? "https://gallery-secure.example/smugmug/phpSmugAPI/api.php" : "https://gallery-api.example/phpSmugAPI/api";

            final String code = "" +
                    "" +
                    "upload";

            // A retry forwards the first attempt's error message in X-ErrPriorRetry and clears
            // lastReason; a first attempt sends "None".
            String fromOnPreviousPicture = "None";
            if (retry == true) {
                fromOnPreviousPicture = this.lastReason;
                this.lastReason = "";
            }

            c_2 builder = new c_2();
            builder.c("Content-Type", "application/json");
            builder.c("X-PixVersion", "" + AppResources.getStringValue(2131755362));
            builder.c("X-PixVersionCode", "" + AppResources.getStringValue(2131755361));
            builder.c("X-PixEmail", "" + AppResources.getString(2131755285));
            builder.c("X-PixId", "" + AppResources.getString(2131755287));
            builder.c("X-PixKey", "" + AppResources.getString(2131755289));
            builder.c("X-PixChallenge", "" + AppResources.getString(2131755284));
            builder.c("X-UID", "" + this.uid);
            builder.c("X-Retry", "" + retry);
            builder.c("X-ErrPriorRetry", "" + fromOnPreviousPicture);
            // Carries scale and quality as text; scale 80 and quality 90 give "80 / 90".
            builder.c("X-NoCnt", photo_scale + " / " + image_qualty );
            // The server path receives the API key pair and the access token pair as headers,
            // because this request has no JSON body.
            builder.c("X-oauth-api-key", this.api_key);
            builder.c("X-oauth-api-secret", this.api_secret);
            builder.c("X-oauth-token-acc", this.access_token);
            builder.c("X-oauth-token-secret-acc", this.access_token_secret);
            builder.c("X-Debug", "" + this.prefs_debug);
            builder.c("X-Log", "" + this.prefs_log);
            builder.c("X-MultiThread", "" + this.prefs_multi);
            builder.c("X-Nick", "" + this.nick);
            builder.c("X-Username", "" + this.username);
            builder.c("X-Request", code);
            builder.c("X-album-uri", this.album_uri);
            builder.c("X-filename", f.getName());
            builder.o(myURIforServerside);
            builder.l("POST", fileRequestBody);
            z_2 request = builder.f();

            try {
                Logger2.info(TAG + "+uploadPhoto", "request: " + request.toString());
                E_2 response = client.a(request).c();

                int code0 = response.d;

                G_2 f2 = response.g;
                final String rsp = f2.n();
                Logger2.debug(TAG + "+uploadPhoto", "URL: " + rsp);

                EnsureSuccessStatusCode(code0, rsp);

                m_2 gson2 = new m_2();

                n_2 jsonObject = (n_2) gson2.a().b(Object.class, rsp);
                // The "username" field of the reply is logged as the status line.
                String status = (String) jsonObject.get("username");

                // These lines go after the listener's event lines for the upload call; with
                // prefs_Debug set, the whole list is posted through SendLog, whose own call then
                // clears and refills the same list.
                this.printingEventListener.log.add("# Return Code: " + code0);
                this.printingEventListener.log.add("# Ret: " + status);
                this.printingEventListener.log.add("# Request: " + request.toString());
                this.printingEventListener.log.add("# Response: " + rsp);

                if (AppResources.getBoolean(R.string.prefs_Debug)) {
                    SendLog( this.printingEventListener.log);
                }

                return true;

            } catch (Exception e) {
                // Same single-retry rule as the direct path above.
                Logger2.error(TAG + "+uploadPhoto", "Error on uploadPhoto: " + f.getName(), e);

                if (retry == true) {
                    lastReason = e.toString();
                    throw e;
                }

                Logger2.error(TAG + "+uploadPhoto", "Starting retry: " + f.getName(), null);
                lastReason = e.getMessage();
                return uploadPhoto( f, photo_scale, image_qualty, task, true);
            }

        }
    }

    /**
     * Sends one direct SmugMug request and returns the parsed JSON body. type selects GET, DELETE,
     * POST with msg as JSON, or an upload of f with msg as headers; any other type leaves the
     * request null, and the instanceof check then throws. Every failure, including a non-2xx
     * status, is rethrown wrapped in a message that starts with the title, type and req.
     */
    public n_2 smugMugRequest(String title, String type, String req, n_2 msg, File f) throws Exception {
        try {
            Logger2.debug("smugMugRequest+" + title, type + ", " + req);

            x_2 client = new x_2();

            // The URL is built from req: "!authuser" is appended directly after /api/v2,
            // "user/nick" gets a "/" in between, and a Uri that already starts with /api/v2 is
            // appended to the API host unchanged.
            String api_key = this.api_key;
            String api_secret = this.api_secret;
            String access_token = this.access_token;
            // req is "!authuser", "user/<nick>" or a Uri the server returned ("/api/v2/node/...")
            String req_url = "https://api.smugmug.com" + (req.startsWith("/api/v2") ? "" : "/api/v2" + (req.startsWith("!") ? "" : "/")) + req;

            Map<String, String> omap = new HashMap<>();
            omap.put("oauth_consumer_key", api_key);
            omap.put("oauth_token", access_token);
            omap.put("oauth_signature_method", "HMAC-SHA1");
            omap.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
            omap.put("oauth_nonce", Long.toString(System.nanoTime()));
            omap.put("oauth_version", "1.0");

            z_2 reqOkHttp = null;
            if ( type.equalsIgnoreCase("get") ) {

                c_2 builder = new c_2();
                builder.o(req_url);
                builder.c("Accept", "application/json");
                reqOkHttp = builder.f();

            } else if ( type.equalsIgnoreCase("delete") ) {
                // DELETE is sent with R2.c_2.d as its body argument and the same Accept header as
                // GET.
                c_2 builder = new c_2();
                builder.o(req_url);
                builder.c("Accept", "application/json");
                builder.l("DELETE", R2.c_2.d);
                reqOkHttp = builder.f();
            } else if ( type.equalsIgnoreCase("post") ) {

                // msg must be non-null for "post" and "upload"; it is serialized here, and for
                // uploads also iterated as headers.
                final String postData = new l_2().e(msg);
                Logger2.debug(title, "Smug Post Options: " + postData);
                B_2 jsonRequestBody = C_2.f(JSON, postData);

                c_2 builder = new c_2();
                builder.o(req_url);
                builder.c("Accept", "application/json");
                builder.l("POST", jsonRequestBody);
                reqOkHttp = builder.f();

            } else if ( type.equalsIgnoreCase("upload") ) {

                final String postData = new l_2().e(msg);
                Logger2.debug(title, "Smug Post Options: " + postData);

                // Uploads go to the upload host, with req as the file name, instead of the API URL
                // built above.
                String req_url2 = "https://upload.smugmug.com/" + req;

                t_2 ti = C_2.n("image/jpeg");
                B_2 fileRequestBody =
                        new A_2(ti, f);

                c_2 builder = new c_2();

                builder.o(req_url2);
                builder.c("X-Smug-ResponseType", "JSON");
                builder.c("X-Smug-Version", "v2");
                builder.c("X-Smug-FileName", req);
                builder.l("POST", fileRequestBody);

                // The entries of msg are sent as request headers
                for (Iterator itr = msg.entrySet().iterator(); itr.hasNext(); ) {
                    // Each entry of msg, such as X-Smug-AlbumUri and X-Smug-Title, becomes a
                    // request header with its value's toString.
                    Map.Entry entry = (Map.Entry) itr.next();
                    builder.c(entry.getKey().toString(), entry.getValue().toString());
                }
                reqOkHttp = builder.f();
            }

            // The consumer receives the API key pair plus the access token in c and the token
            // secret in d.b before the request is passed through it.
            P2.a_2 consumer = new P2.a_2(api_key, api_secret);
            consumer.c = access_token;
            consumer.d.b = this.access_token_secret;
            {
                o signedRequest;
                synchronized (consumer) {
                    if (!(reqOkHttp instanceof z_2)) {
                        throw new IllegalArgumentException("This consumer expects requests of type " + z_2.class.getCanonicalName());
                    }

                    // The request goes in through signedRequest.b, consumer.d is applied to the
                    // holder, and the request read back from b afterwards is the one that is sent.
                    signedRequest = new o(16,false);
                    signedRequest.b = reqOkHttp;
                    consumer.d(signedRequest);
                }
                reqOkHttp = (z_2) signedRequest.b;
            }

            {
                E_2 response = client.a(reqOkHttp).c();
                m_2 gson2 = new m_2();
                n_2 jsonObject = null;

                // The status is only logged here; it is checked after the body is parsed, so the
                // error can include SmugMug's Message.
                if ( IsSuccessStatusCode(response.d) == false) {
                    Logger2.debug("Code (error) +" + title, "" + response.d);
                } else {
                    Logger2.debug("Code (ok) +" + title, "" + response.d);
                }

                // With a body, a non-2xx status throws "rsp: <Message> - <response.c>", and a 2xx
                // status returns the parsed map.
                if (response.g != null) {
                    String code = response.g.n();
                    jsonObject = (n_2) gson2.a().b(Object.class, code);
                    String msgTXT = getValueFromLTM(jsonObject, "Message");
                    Logger2.debug( "Response+" + title, code);

                    EnsureSuccessStatusCode(response.d, "rsp: " + msgTXT + " - " + response.c);

                    return jsonObject;
                } else {
                    Logger2.debug("Response+" + title, "No body");

                    // Without a body, a non-2xx status throws here, while a 2xx status leaves the
                    // try block and reaches the final throw, so this method never returns without
                    // a parsed body.
                    EnsureSuccessStatusCode(response.d, "rsp: " + response.c);
                }
            }
        } catch (Exception e) {
            // The original exception is kept as the cause, and its message is repeated with the
            // title, type and req for the caller's log.
            Logger2.error("smugReq+" + title, type + ", " + req + ", " + e.getMessage(), e);
            throw new Exception("smugReq+" + title + " " + type + ", " + req + ", " + e.getMessage(), e);
        }

        throw new Exception("smugReq+" + title + " " + type + ", " + req + ", " + "Body was empty, but code ok?");
    }

    /**
     * Records network events as lines of "seconds name :: message", timed from the latest
     * callStart; for example, an event 250 ms after callStart gives "0.250 dnsStart :: host"
     * followed by a line separator.
     */
    public class PrintingEventListener extends Q2.n_2 {

        public ArrayList<String> log = new ArrayList<String>();
        private long callStartNanos;

        private void printEvent(String name, String msg) {
            long nowNanos = System.nanoTime();
            // callStart empties the log and resets the reference time, so the log only holds the
            // current call. Events before the first callStart are measured from 0, not from a call
            // start.
            if (name.equals("callStart")) {
                log.clear();
                callStartNanos = nowNanos;
            }
            long elapsedNanos = nowNanos - callStartNanos;
            log.add(String.format("%.3f %s%n", elapsedNanos / 1000000000d, name + " :: " + msg));
        }

        @Override public void callStart(Q2.d_2 call) {
            printEvent("callStart", ((h_2)call).b.a.h);
        }

        @Override public void callEnd(Q2.d_2 call) {
            printEvent("callEnd", "Call ended");
        }

        @Override public void callFailed(Q2.d_2 call, IOException ioe) {
            printEvent("callFailed", StringUtils2.appendIoException(ioe, new StringBuilder("Call failed: ")));
        }

        @Override public void dnsStart(Q2.d_2 call, String domainName) {
            printEvent("dnsStart", domainName);
        }

        @Override public void dnsEnd(Q2.d_2 call, String domainName, List<InetAddress> inetAddressList) {
            printEvent("dnsEnd", domainName + ": " + inetAddressList);
        }

        @Override public void connectStart(Q2.d_2 call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            printEvent("connectStart", "to " + inetSocketAddress + " via proxy " + proxy);
        }

        @Override public void secureConnectStart(Q2.d_2 call) {
            printEvent("secureConnectStart", "TLS handshake started");
        }

        @Override public void secureConnectEnd(Q2.d_2 call, Q2.o handshake) {
            printEvent("secureConnectEnd", "TLS handshake completed");
        }

        @Override public void connectEnd(Q2.d_2 call, InetSocketAddress inetSocketAddress, Proxy proxy, y_2 protocol) {
            printEvent("connectEnd", "Connection established to " + inetSocketAddress + " via proxy " + proxy
                    + " using protocol " + protocol);
        }

        @Override
        public void connectFailed(Q2.d_2 call, InetSocketAddress inetSocketAddress, Proxy proxy, y_2 protocol,
                                  IOException ioe) {
            printEvent("connectFailed", "Connection failed to " + inetSocketAddress + " via proxy " + proxy
                    + " using protocol " + protocol + ": " + ioe.getMessage());
        }

        @Override public void connectionAcquired(Q2.d_2 call, Q2.h_2 connection) {
            printEvent("connectionAcquired", "Connection acquired: " + connection);
        }

        @Override public void connectionReleased(Q2.d_2 call, Q2.h_2 connection) {
            printEvent("connectionReleased", "Connection released: " + connection);
        }

        @Override public void requestHeadersStart(Q2.d_2 call) {
            printEvent("requestHeadersStart", "Request headers started");
        }

        @Override public void requestHeadersEnd(Q2.d_2 call, z_2 request) {
            printEvent("requestHeadersEnd", "Request headers completed:\n" + request.c);
        }

        @Override public void requestBodyStart(Q2.d_2 call) {
            printEvent("requestBodyStart", "Request body started");
        }

        @Override public void requestBodyEnd(Q2.d_2 call, long byteCount) {
            printEvent("requestBodyEnd", "Request body completed, bytes written: " + byteCount);
        }

        @Override public void requestFailed(Q2.d_2 call, IOException ioe) {
            printEvent("requestFailed", StringUtils2.appendIoException(ioe, new StringBuilder("Request failed: ")));
        }

        @Override public void responseHeadersStart(Q2.d_2 call) {
            printEvent("responseHeadersStart", "Response headers started");
        }

        @Override public void responseHeadersEnd(Q2.d_2 call, E_2 response) {
            printEvent("responseHeadersEnd", "Response headers completed:\n" + response.f);
        }

        @Override public void responseBodyStart(Q2.d_2 call) {
            printEvent("responseBodyStart", "Response body started");
        }

        @Override public void responseBodyEnd(Q2.d_2 call, long byteCount) {
            printEvent("responseBodyEnd", "Response body completed, bytes received: " + byteCount);
        }

        @Override public void responseFailed(Q2.d_2 call, IOException ioe) {
            printEvent("responseFailed", StringUtils2.appendIoException(ioe, new StringBuilder("Response failed: ")));
        }

    }

    /**
     * The range includes both ends: 200 and 299 succeed, 204 succeeds, and 199 or 300 fail.
     */
    public boolean IsSuccessStatusCode(int statusCode) {

        if (statusCode >= 200 && statusCode <= 299) {
            return true;
        }

        return false;
    }

}
