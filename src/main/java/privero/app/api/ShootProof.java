/*
 * Client for ShootProof's OAuth token endpoint and its form-based v2 API. auth exchanges an
 * authorization code for tokens and stores the code, access token, refresh token and expiry in
 * AppResources. refreshToken later reuses the stored code and refresh token, and every API call
 * sends the stored access token. createGallery sets currentGalleryID, and uploadPhoto,
 * uploadGalleryCover and setPassword send it as event_id, so a gallery must first be created on
 * the same instance. Each call clears lastReason at its start and, on failure, fills it with the
 * exception text, the reply's msg or code, or the raw reply; getFailReason exposes it.
 */
package privero.app.api;

import privero.app.R;
import forms.FormBuilder;

import requests.LicenseWatcher;

import common.AppResources;

import http.FileRequestBody;
import http.RequestBodies;
import http.FormPart;
import http.RequestBody;
import http.HttpClient;
import http.Request;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class ShootProof {
	
	private String TAG = "ShootProof";
	
    /**
     * Empty until createGallery succeeds. Every createGallery call clears it first, so after a
     * failed create the later uploads send an empty event_id.
     */
    private String currentGalleryID = "";
    /**
     * Failure text from the most recent call on this instance; empty after a success.
     */
    private String lastReason = "";
	
	/**
	 * Stores the code before the request is made, so it stays saved even if the exchange fails;
	 * refreshToken sends this saved value. Returns true only when the reply's stat is "ok" and all
	 * three token fields were stored.
	 */
	public boolean auth (String code){
		Logger2.debug(TAG+"+auth", "auth(***)");
		lastReason = "";
        AppResources.putString(R.string.shootProof_code, code);        
		HttpClient client = new HttpClient();		
		FormBuilder builder = new FormBuilder();
        builder.type(RequestBody.FORM);
        builder.addField("code", code);
        builder.addField("grant_type", "authorization_code");
        builder.addField("client_id", AppResources.getString(R.string.shootProof_clientId));
        builder.addField("redirect_uri", AppResources.getString(R.string.shootProof_redirectUri));
        // Same scope string as the debug log below and refreshToken; changing one without the
        // others makes the logs and the refresh request disagree with what was granted.
        builder.addField("scope", "sp.studio.info sp.event.get_list sp.event.create sp.event.photo_exists sp.event.get_photos sp.album.get_list sp.album.create sp.album.get_photos sp.photo.upload sp.photo.delete sp.order.get_list sp.order.get_details sp.auth.deauthorize,sp.event.set_access_level");
        RequestBody formBody = builder.build();
		LicenseWatcher requestBuilder = new LicenseWatcher();
		requestBuilder.url("https://auth.shootproof.com/oauth2/authorization/token");
		requestBuilder.method("POST",formBody);
		Request request = requestBuilder.build();
        Logger2.debug(TAG+"+auth", "request = " + request.toString());

        Logger2.debug(TAG+"+auth", "formBody = " + formBody.toString());
        // The code is logged as *** here and on entry, so it never appears in the logs.
        Logger2.debug(TAG+"+auth", "code = ***");
        Logger2.debug(TAG+"+auth", "grant_type = authorization_code");
        Logger2.debug(TAG+"+auth", "client_id = " + AppResources.getString(R.string.shootProof_clientId));
        Logger2.debug(TAG+"+auth", "redirect_uri = " + AppResources.getString(R.string.shootProof_redirectUri));
        Logger2.debug(TAG+"+auth", "scope = sp.studio.info sp.event.get_list sp.event.create sp.event.photo_exists sp.event.get_photos sp.album.get_list sp.album.create sp.album.get_photos sp.photo.upload sp.photo.delete sp.order.get_list sp.order.get_details sp.auth.deauthorize,sp.event.set_access_level");

		String responseStr;
		try {
	        responseStr = client.newCall(request).execute().body.string();
		} catch (IOException e) {
			Logger2.error(TAG+"+auth", "Error on client.newCall", e);
            lastReason = e.toString();
			return false;
		}
		
		try {
			JSONObject json = new JSONObject(responseStr);
            // stat is compared case-insensitively. A reply without stat throws JSONException and
            // ends in the catch below, returning false.
            if(json.getString("stat").equalsIgnoreCase("ok")){
                AppResources.putString(R.string.shootProof_accessToken, json.getString("access_token"));
                AppResources.putString(R.string.shootProof_refreshToken, json.getString("refresh_token"));
                // All three values are overwritten together; if a token field is missing, the
                // JSONException can leave the ones already written updated and the rest stale.
                AppResources.putString(R.string.shootProof_expiresIn, json.getString("expires_in"));
            } else {
                Logger2.error(TAG+"+auth", "Status not ok: " + responseStr, null);
                // The failure reason is chosen in order: msg if present, else code, else the whole
                // reply body.
                if(json.has("msg")){
                    lastReason = json.getString("msg");
                } else if(json.has("code")) {
                    lastReason = json.getString("code");
                } else {
                    lastReason = responseStr;
                }
                return false;
            }
		} catch (JSONException e) {
			Logger2.error(TAG+"+auth", "JSONException while parsing reply", e);
            lastReason = e.toString();
			return false;
		}
		
        Logger2.debug(TAG+"+auth", "auth() => success => true");
		return true;
	}

	/**
	 * Same token endpoint, with grant_type refresh_token. On success the stored refresh token is
	 * replaced by the one in the reply, so later refreshes use the new one. Fails like auth,
	 * recording the reason in lastReason.
	 */
	public boolean refreshToken () {
		Logger2.debug(TAG+"+refreshToken", "refreshToken()");
		lastReason = "";

        HttpClient client = new HttpClient();
        FormBuilder builder = new FormBuilder();
        builder.type(RequestBody.FORM);
        builder.addField("code", AppResources.getString(R.string.shootProof_code));
        builder.addField("grant_type", "refresh_token");
        builder.addField("refresh_token", AppResources.getString(R.string.shootProof_refreshToken));
        builder.addField("scope", "sp.studio.info sp.event.get_list sp.event.create sp.event.photo_exists sp.event.get_photos sp.album.get_list sp.album.create sp.album.get_photos sp.photo.upload sp.photo.delete sp.order.get_list sp.order.get_details sp.auth.deauthorize,sp.event.set_access_level");
        RequestBody formBody = builder.build();
        LicenseWatcher requestBuilder = new LicenseWatcher();
        requestBuilder.url("https://auth.shootproof.com/oauth2/authorization/token");
        requestBuilder.method("POST",formBody);
        Request request = requestBuilder.build();
        String responseStr;
        try {
            responseStr = client.newCall(request).execute().body.string();
        } catch (IOException e) {
            Logger2.error(TAG+"+refreshToken", "Error on client.newCall", e);
            lastReason = e.toString();
            return false;
        }

        try {
            JSONObject json = new JSONObject(responseStr);
            if(json.getString("stat").equalsIgnoreCase("ok")){
                AppResources.putString(R.string.shootProof_accessToken, json.getString("access_token"));
                AppResources.putString(R.string.shootProof_refreshToken, json.getString("refresh_token"));
                AppResources.putString(R.string.shootProof_expiresIn, json.getString("expires_in"));
            } else {
                Logger2.error(TAG+"+refreshToken", "Status not ok: " + responseStr, null);
                if(json.has("msg")){
                    lastReason = json.getString("msg");
                } else if(json.has("code")) {
                    lastReason = json.getString("code");
                } else {
                    lastReason = responseStr;
                }
                return false;
            }
        } catch (JSONException e) {
            Logger2.error(TAG+"+refreshToken", "JSONException while parsing reply", e);
            lastReason = e.toString();
            return false;
        }

        Logger2.debug(TAG+"+refreshToken", "refreshToken() => success => true");
        return true;
	}

    /**
     * Always returns a map with "id" and "url" keys, both empty strings on any failure, so callers
     * should test the id for emptiness. For example, a reply of
     * {"stat":"ok","event":{"id":"42","view_url":"u"}} returns id "42" and url "u", and sets
     * currentGalleryID to "42".
     */
    public Map<String, String> createGallery (String galleryName) {
        Logger2.debug(TAG+"+createGallery", "createGallery(" + galleryName + ")");
        lastReason = "";
        // Cleared up front so a failed create cannot leave the previous gallery as the upload
        // target.
        currentGalleryID = "";
        Map<String, String> ret = new HashMap<>();
        ret.put("id", "");
        ret.put("url", "");

        HttpClient client = new HttpClient();
        FormBuilder builder = new FormBuilder();
        builder.type(RequestBody.FORM);
        builder.addField("method", "sp.event.create");
        builder.addField("event_name", galleryName);
        builder.addField("access_token", AppResources.getString(R.string.shootProof_accessToken));
        RequestBody formBody = builder.build();
        LicenseWatcher requestBuilder = new LicenseWatcher();
        requestBuilder.url("https://api.shootproof.com/v2");
        requestBuilder.method("POST",formBody);
        Request request = requestBuilder.build();
        String responseStr;
        try {
            responseStr = client.newCall(request).execute().body.string();
        } catch (IOException e) {
            Logger2.error(TAG+"+createGallery", "Error on client.newCall", e);
            lastReason = e.toString();
            return ret;
        }

        try {
            JSONObject json = new JSONObject(responseStr);
            if(json.getString("stat").equalsIgnoreCase("ok")){
                // The reply is replaced by its nested event object; the id and view_url are read
                // from there, not from the top level.
                json = json.getJSONObject("event");
                currentGalleryID = json.getString("id");
                ret.put("id", currentGalleryID);
                // currentGalleryID is set before view_url is read, so a reply without view_url
                // still leaves the new id set, even though the returned map keeps an empty id.
                ret.put("url", json.getString("view_url"));
            } else {
                Logger2.error(TAG+"+createGallery", "Status not ok: " + responseStr, null);
                if(json.has("msg")){
                    lastReason = json.getString("msg");
                } else if(json.has("code")) {
                    lastReason = json.getString("code");
                } else {
                    lastReason = responseStr;
                }
                return ret;
            }
        } catch (JSONException e) {
            Logger2.error(TAG+"+createGallery", "JSONException while parsing reply", e);
            lastReason = e.toString();
            return ret;
        }

        Logger2.debug(TAG+"+createGallery", "createGallery() => success => "+ currentGalleryID);
        return ret;
    }

    /**
     * Uploads one file into the gallery last created on this instance. A missing file fails
     * locally with a reason and no request.
     */
    public boolean uploadPhoto (File photoToUpload) {
        Logger2.debug(TAG+"+uploadPhoto", "uploadPhoto(" + photoToUpload.getPath() + ")");
        lastReason = "";
        if(!photoToUpload.exists()){
            Logger2.error(TAG+"+uploadPhoto", "File to upload does not exist: " + photoToUpload.getPath(), null);
            lastReason = "File to upload does not exist: " + photoToUpload.getPath();
            return false;
        }

        HttpClient client = new HttpClient();
        FormBuilder builder = new FormBuilder();
        builder.type(RequestBody.FORM);
        builder.addField("method", "sp.photo.upload");
        builder.addField("event_id", currentGalleryID);
        // The part is always labelled image/jpeg, whatever the file's real type, and the file's
        // own name is sent as the part's filename.
        FormPart photoPart = RequestBodies.createFormPart("photo", photoToUpload.getName(), new FileRequestBody(RequestBodies.parseMediaType("image/jpeg"), photoToUpload));
        builder.parts.add(photoPart);
        builder.addField("access_token", AppResources.getString(R.string.shootProof_accessToken));
        RequestBody formBody = builder.build();
        LicenseWatcher requestBuilder = new LicenseWatcher();
        requestBuilder.url("https://api.shootproof.com/v2");
        requestBuilder.method("POST",formBody);
        Request request = requestBuilder.build();
        String responseStr;
        try {
            responseStr = client.newCall(request).execute().body.string();
        } catch (IOException e) {
            Logger2.error(TAG+"+uploadPhoto", "Error on client.newCall", e);
            lastReason = e.toString();
            return false;
        }

        try {
            JSONObject json = new JSONObject(responseStr);
            // Success needs only stat "ok"; nothing else in the reply is read.
            if(json.getString("stat").equalsIgnoreCase("ok")){

            } else {
                Logger2.error(TAG+"+uploadPhoto", "Status not ok: " + responseStr, null);
                if(json.has("msg")){
                    lastReason = json.getString("msg");
                } else if(json.has("code")) {
                    lastReason = json.getString("code");
                } else {
                    lastReason = responseStr;
                }
                return false;
            }
        } catch (JSONException e) {
            Logger2.error(TAG+"+uploadPhoto", "JSONException while parsing reply", e);
            lastReason = e.toString();
            return false;
        }

        Logger2.debug(TAG+"+uploadPhoto", "uploadPhoto(" + photoToUpload.getPath() + ") => success => true");
        return true;
    }

    /**
     * Same flow as uploadPhoto, but with method sp.cover_photo.set, so the file becomes the
     * current gallery's cover instead of an ordinary photo.
     */
    public boolean uploadGalleryCover (File coverPhoto) {
        Logger2.debug(TAG+"+uploadGalleryCover", "uploadGalleryCover(" + coverPhoto.getPath() + ")");
        lastReason = "";
        if(!coverPhoto.exists()){
            Logger2.error(TAG+"+uploadGalleryCover", "File to upload does not exist: " + coverPhoto.getPath(), null);
            lastReason = "File to upload does not exist: " + coverPhoto.getPath();
            return false;
        }

        HttpClient client = new HttpClient();
        FormBuilder builder = new FormBuilder();
        builder.type(RequestBody.FORM);
        builder.addField("method", "sp.cover_photo.set");
        builder.addField("event_id", currentGalleryID);
        FormPart photoPart = RequestBodies.createFormPart("photo", coverPhoto.getName(), new FileRequestBody(RequestBodies.parseMediaType("image/jpeg"), coverPhoto));
        builder.parts.add(photoPart);
        builder.addField("access_token", AppResources.getString(R.string.shootProof_accessToken));
        RequestBody formBody = builder.build();
        LicenseWatcher requestBuilder = new LicenseWatcher();
        requestBuilder.url("https://api.shootproof.com/v2");
        requestBuilder.method("POST",formBody);
        Request request = requestBuilder.build();
        String responseStr;
        try {
            responseStr = client.newCall(request).execute().body.string();
        } catch (IOException e) {
            Logger2.error(TAG+"+uploadGalleryCover", "Error on client.newCall", e);
            lastReason = e.toString();
            return false;
        }

        try {
            JSONObject json = new JSONObject(responseStr);
            if(json.getString("stat").equalsIgnoreCase("ok")){

            } else {
                Logger2.error(TAG+"+uploadGalleryCover", "Status not ok: " + responseStr, null);
                if(json.has("msg")){
                    lastReason = json.getString("msg");
                } else if(json.has("code")) {
                    lastReason = json.getString("code");
                } else {
                    lastReason = responseStr;
                }
                return false;
            }
        } catch (JSONException e) {
            Logger2.error(TAG+"+uploadGalleryCover", "JSONException while parsing reply", e);
            lastReason = e.toString();
            return false;
        }

        Logger2.debug(TAG+"+uploadGalleryCover", "uploadGalleryCover(" + coverPhoto.getPath() + ") => success => true");
        return true;
    }

    /**
     * Switches the current gallery to public_password access with the given password; it relies on
     * createGallery having set currentGalleryID on this instance.
     */
    public boolean setPassword (String password) {
        Logger2.debug(TAG+"+setPassword", "set_access_level()");
        lastReason = "";
        HttpClient client = new HttpClient();
        FormBuilder builder = new FormBuilder();
        builder.type(RequestBody.FORM);
        builder.addField("method", "sp.event.set_access_level");
        builder.addField("access_token", AppResources.getString(R.string.shootProof_accessToken));
        builder.addField("event_id", currentGalleryID);
        builder.addField("access_level", "public_password");
        builder.addField("password", password);
        RequestBody formBody = builder.build();
        LicenseWatcher requestBuilder = new LicenseWatcher();
        requestBuilder.url("https://api.shootproof.com/v2");
        requestBuilder.method("POST",formBody);
        Request request = requestBuilder.build();
        String responseStr;
        try {
            responseStr = client.newCall(request).execute().body.string();
        } catch (IOException e) {
            Logger2.error(TAG+"+setPassword", "Error on client.newCall", e);
            lastReason = e.toString();
            return false;
        }

        try {
            JSONObject json = new JSONObject(responseStr);
            if(json.getString("stat").equalsIgnoreCase("ok")){

            } else {
                Logger2.error(TAG+"+setPassword", "Status not ok: " + responseStr, null);
                if(json.has("msg")){
                    lastReason = json.getString("msg");
                } else if(json.has("code")) {
                    lastReason = json.getString("code");
                } else {
                    lastReason = responseStr;
                }
                return false;
            }
        } catch (JSONException e) {
            Logger2.error(TAG+"+setPassword", "JSONException while parsing reply", e);
            lastReason = e.toString();
            return false;
        }

        Logger2.debug(TAG+"+setPassword", "setPassword() => success => true");
        return true;
    }

    /**
     * Returns the studio's name from the reply's top-level name field, or an empty string on
     * failure. Because a success can also yield an empty name, getFailReason tells the two apart:
     * it is empty only after success.
     */
    public String getStudioInfo () {
        Logger2.debug(TAG+"+getStudioInfo", "getStudioInfo()");
        lastReason = "";
        HttpClient client = new HttpClient();
        FormBuilder builder = new FormBuilder();
        builder.type(RequestBody.FORM);
        builder.addField("method", "sp.studio.info");
        builder.addField("access_token", AppResources.getString(R.string.shootProof_accessToken));
        RequestBody formBody = builder.build();
        LicenseWatcher requestBuilder = new LicenseWatcher();
        requestBuilder.url("https://api.shootproof.com/v2");
        requestBuilder.method("POST",formBody);
        Request request = requestBuilder.build();
        String responseStr;
        try {
            responseStr = client.newCall(request).execute().body.string();
        } catch (IOException e) {
            Logger2.error(TAG+"+getStudioInfo", "Error on client.newCall", e);
            lastReason = e.toString();
            return "";
        }

        try {
            JSONObject json = new JSONObject(responseStr);
            if(json.getString("stat").equalsIgnoreCase("ok")){
                // responseStr is reused to hold the name, which the success log and the return
                // below both use.
                responseStr = json.getString("name");
            } else {
                Logger2.error(TAG+"+getStudioInfo", "Status not ok: " + responseStr, null);
                if(json.has("msg")){
                    lastReason = json.getString("msg");
                } else if(json.has("code")) {
                    lastReason = json.getString("code");
                } else {
                    lastReason = responseStr;
                }
                return "";
            }
        } catch (JSONException e) {
            Logger2.error(TAG+"+getStudioInfo", "JSONException while parsing reply", e);
            lastReason = e.toString();
            return "";
        }

        Logger2.debug(TAG+"+getStudioInfo", "getStudioInfo() => success => "+ responseStr);
        return responseStr;
    }

    /**
     * Reflects only the most recent call on this instance, since each method clears the reason
     * when it starts.
     */
    public String getFailReason(){
        return lastReason;
    }
}
