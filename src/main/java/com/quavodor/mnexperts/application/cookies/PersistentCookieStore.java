package com.quavodor.mnexperts.application.cookies;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cookie store for the app's HttpClient that also keeps every cookie in SharedPreferences, so a
 * store created after an app restart starts with the cookies an earlier one was given. A cookie
 * is identified by name and domain: a new value for the same pair replaces the old one.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String TAG = "PersistentCookieStore";
    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private static final String COOKIE_NAME_PREFIX = "cookie_";

    private final ConcurrentHashMap<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();
    private final SharedPreferences cookiePrefs;

    /**
     * Reads back the cookies stored earlier. An entry that cannot be decoded is skipped.
     */
    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(COOKIE_NAME_PREFIX) && entry.getValue() instanceof String) {
                Cookie cookie = decodeCookie((String) entry.getValue());
                if (cookie != null) {
                    cookies.put(entry.getKey().substring(COOKIE_NAME_PREFIX.length()), cookie);
                }
            }
        }
    }

    /**
     * Stores the cookie, replacing one with the same name and domain. A cookie that has already
     * expired removes the stored one instead, which is how a server deletes a cookie.
     */
    @Override
    public void addCookie(Cookie cookie) {
        String name = cookieKey(cookie);
        if (!cookie.isExpired(new Date())) {
            cookies.put(name, cookie);
            cookiePrefs.edit().putString(COOKIE_NAME_PREFIX + name, encodeCookie(cookie)).apply();
        } else {
            cookies.remove(name);
            cookiePrefs.edit().remove(COOKIE_NAME_PREFIX + name).apply();
        }
    }

    @Override
    public List<Cookie> getCookies() {
        return new ArrayList<Cookie>(cookies.values());
    }

    /**
     * Drops every cookie that has expired by the given date, from memory and from preferences.
     * Returns true when at least one was dropped.
     */
    @Override
    public boolean clearExpired(Date date) {
        boolean clearedAny = false;
        SharedPreferences.Editor editor = cookiePrefs.edit();
        for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> entry = it.next();
            if (entry.getValue().isExpired(date)) {
                it.remove();
                editor.remove(COOKIE_NAME_PREFIX + entry.getKey());
                clearedAny = true;
            }
        }
        if (clearedAny) {
            editor.apply();
        }
        return clearedAny;
    }

    @Override
    public void clear() {
        cookies.clear();
        SharedPreferences.Editor editor = cookiePrefs.edit();
        for (String key : cookiePrefs.getAll().keySet()) {
            if (key.startsWith(COOKIE_NAME_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    private String cookieKey(Cookie cookie) {
        return cookie.getName() + "@" + cookie.getDomain();
    }

    /**
     * Writes name, value, domain, path, expiry (milliseconds, left out for a session cookie),
     * secure flag and version as one JSON text.
     */
    private String encodeCookie(Cookie cookie) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            if (cookie.getExpiryDate() != null) {
                json.put("expiry", cookie.getExpiryDate().getTime());
            }
            json.put("secure", cookie.isSecure());
            json.put("version", cookie.getVersion());
        } catch (JSONException e) {
            Log.e(TAG, "Could not encode cookie " + cookie.getName() + ": " + e.getMessage());
        }
        return json.toString();
    }

    private Cookie decodeCookie(String text) {
        try {
            JSONObject json = new JSONObject(text);
            BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.optString("value", null));
            cookie.setDomain(json.optString("domain", null));
            cookie.setPath(json.optString("path", null));
            if (json.has("expiry")) {
                cookie.setExpiryDate(new Date(json.getLong("expiry")));
            }
            cookie.setSecure(json.optBoolean("secure"));
            cookie.setVersion(json.optInt("version"));
            return cookie;
        } catch (JSONException e) {
            Log.e(TAG, "Could not decode cookie: " + e.getMessage());
            return null;
        }
    }
}
