/*
 * Builds request bodies and turns the string returned by sign into JSON. buildParams gathers
 * device, network and order fields from paramf into one flat JSONObject. The public request
 * overload sets the transcode and picks a URL from paramf's flags and paraml.s. It wraps the body
 * through buildEncryptedParams, passes it to sign and parses the reply with parseJson. While the
 * reply code matches KEY_INVALIDE, it rebuilds the body from the nested JSON in the reply, sends
 * it again and saves those values with saveToStore. buildEncryptedParams then reads the saved
 * values from the "store" preferences on later calls.
 */
package com.zenbevio.secure.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zenbevio.secure.d.e;
import com.zenbevio.secure.d.j;
import com.zenbevio.secure.d.k;
import com.zenbevio.secure.d.m;
import com.zenbevio.secure.d.n;
import com.zenbevio.secure.d.o;
import com.zenbevio.secure.e.l;
import com.zenbevio.secure.model.f;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
    /**
     * Delegates to a_2.a; callers treat the returned string as the reply text and pass it to
     * parseJson, where null becomes a null result.
     */
    private static String sign(String urlPath, Map params) {
        return a_2.a(urlPath, params);
    }

    /**
     * Flattens a body into a parameter map, taking two values from paramJSONObject2 when it is
     * given and from the "store" preferences otherwise. Returns null when the context or body is
     * null, and the caller passes that null straight to sign.
     */
    private static Map buildEncryptedParams(Context paramContext, JSONObject paramJSONObject1, JSONObject paramJSONObject2) {
        if ((paramContext == null) || (paramJSONObject1 == null)) {
            return null;
        }
        String str1;
        String str2;
        if (paramJSONObject2 != null) {
            str1 = paramJSONObject2.optString("");
            str2 = paramJSONObject2.optString("");
        } else {
            // No key data given: fall back to the stored one
            SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("store", 0);
            if (localSharedPreferences != null) {
                str1 = localSharedPreferences.getString("", "");
                str2 = localSharedPreferences.getString("", "");
            } else {
                str1 = null;
                str2 = null;
            }
        }
        // A missing or empty first value becomes an empty string, so n.a below never receives
        // null.
        if ((str1 == null) || (str1.length() <= 0)) {
            str1 = "";
        }
        // A missing second value defaults to "1.0", for example before anything has been stored in
        // preferences.
        if ((str2 == null) || (str2.length() <= 0)) {
            str2 = "1.0";
        }
        HashMap localHashMap = new HashMap();
        localHashMap.put("", "2.6.5");
        localHashMap.put("", str2);
        localHashMap.put("", str1);
        // The body's JSON text is passed to n.a along with the first value, and the result fills
        // busi_encryption_area.
        localHashMap.put("busi_encryption_area", n.a(paramJSONObject1.toString(), str1));
        return localHashMap;
    }

    /**
     * Collects values read through m.a(context), fields of paramf, screen size and OS build data
     * into one JSONObject. paramContext must be non-null.
     */
    public static JSONObject buildParams(Context paramContext, f paramf) {
        HashMap localHashMap = new HashMap();
        // The application context serves the m.a lookups and the window service, while the
        // customer value, the package name and the app name are read through paramContext itself.
        Context localContext = paramContext.getApplicationContext();
        String mac = m.a(localContext).f();
        String imei = m.a(localContext).a();
        String imsi = m.a(localContext).b();
        String customer = m.a(localContext).b(paramContext);
        // Empty or null values are replaced, so each of these three keys always gets a string.
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        localHashMap.put("imei_request", imei);
        if (TextUtils.isEmpty(imsi)) {
            imsi = "";
        }
        localHashMap.put("imsi_request", imsi);
        if (TextUtils.isEmpty(mac)) {
            mac = "";
        }
        localHashMap.put("mac_request", mac);
        localHashMap.put("", "1");
        localHashMap.put("", customer);
        localHashMap.put("", "2.6.5");
        localHashMap.put("", paramf.d);
        localHashMap.put("flag_pay_product", paramf.D);
        // Concatenation turns each value into its string form; a latitude of 31.2, for example,
        // becomes "31.2".
        localHashMap.put("latitude", (paramf != null ? "" + paramf.A : ""));
        localHashMap.put("longitude", (paramf != null ? "" + paramf.B : ""));
        localHashMap.put("station_info", (paramf != null ? "" + paramf.C : ""));
        // Screen size is stored as width*height in pixels, such as "1080*1920". The key is left
        // out when no window manager is available.
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager)localContext.getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager != null) {
            mWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
            localHashMap.put("screen", localDisplayMetrics.widthPixels + "*" + localDisplayMetrics.heightPixels);
        }
        localHashMap.put("net_work", m.a(localContext).c());
        localHashMap.put("net_type", (m.a(localContext).d() + ""));
        localHashMap.put("manufacturer", Build.MANUFACTURER);
        localHashMap.put("os_model", Build.MODEL);
        localHashMap.put("os_sdk", Build.VERSION.SDK);
        localHashMap.put("os_release", Build.VERSION.RELEASE);
        String machine_id = "";
        // machine_id is derived only when paramf.w is non-empty, from the UTF-8 bytes of paramf.E
        // + w, or of paramf.b + w when E is empty.
        if ((paramf != null) && (!TextUtils.isEmpty(paramf.w))) {
            try {
                if (TextUtils.isEmpty(paramf.E)) {
                    machine_id = new k().a((paramf.b + paramf.w).getBytes("UTF-8"));
                } else {
                    machine_id = new k().a((paramf.E + paramf.w).getBytes("UTF-8"));
                }
            } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            }
        }
        // If no id was derived, the value from m.a(...).e() is used with every hyphen removed, so
        // "ab-cd-ef" becomes "abcdef".
        if (TextUtils.isEmpty(machine_id)) {
            machine_id = m.a(localContext).e().replaceAll("-", "");
        }
        localHashMap.put("machine_id", machine_id);
        localHashMap.put("app_id", paramContext.getPackageName());
        localHashMap.put("app_name", m.a(localContext).c(paramContext));
        return new JSONObject(localHashMap);
    }

    /**
     * Handles the case without paraml: it picks a URL by paramf.y, passes the o.a result to a_2.a
     * and parses the reply without any retry. paramf must be non-null whenever the body is.
     */
    private static JSONObject request(Context paramContext, JSONObject paramJSONObject, f paramf) {
        String str1;
        JSONObject localJSONObject1 = null;
        if (paramJSONObject == null) {
            return null;
        }
        // The transcode is used only in the j.a call after the reply comes back.
        String str2 = paramJSONObject.optString("transcode", "");
        if (paramf.y) {
            str1 = "";
        } else {
            str1 = "";
        }
        JSONObject localJSONObject2 = o.a(paramJSONObject, "");
        j.a("HttpRequest", "" + str1 + "]");
        String str3 = a_2.a(str1, localJSONObject2);
        j.a("HttpRequest", "" + str2 + "" + str3);
        // A non-null reply that is not valid JSON becomes an error object built from
        // RET_DATA_FORMATE_ERROR's fields, and a null reply becomes one built from SYSTEM_ERROR's
        // fields.
        if (str3 != null) {
            try {
                localJSONObject1 = new JSONObject(str3);
                return localJSONObject1;
            } catch (JSONException localJSONException1) {
                j.a("HttpRequest", localJSONException1.getMessage(), localJSONException1);
                try {
                    localJSONObject1 = new JSONObject("" + com.zenbevio.secure.e.m.RET_DATA_FORMATE_ERROR.m + "" + com.zenbevio.secure.e.m.RET_DATA_FORMATE_ERROR.n + "'}");
                    return localJSONObject1;
                } catch (JSONException localJSONException2) {
                    j.a("HttpRequest", localJSONException1.getMessage(), localJSONException1);
                    return null;
                }
            }
        } else {
            try {
                localJSONObject1 = new JSONObject("" + com.zenbevio.secure.e.m.SYSTEM_ERROR.m + "" + com.zenbevio.secure.e.m.SYSTEM_ERROR.n + "'}");
                return localJSONObject1;
            } catch (JSONException localJSONException1) {
                j.a("HttpRequest", localJSONException1.getMessage(), localJSONException1);
                return null;
            }
        }
    }

    /**
     * Returns null for a null body and hands off to the private overload when paraml is null.
     * Otherwise it builds and sends the request and retries on KEY_INVALIDE replies.
     */
    public static JSONObject request(Context paramContext, JSONObject paramJSONObject, f paramf, l paraml) {
        String str1 = "";
        JSONObject localJSONObject1 = null;
        if (paramJSONObject == null) {
            localJSONObject1 = null;
        } else if (paraml == null) {
            localJSONObject1 = request(paramContext, paramJSONObject, paramf);
        } else {
            String str2 = paramJSONObject.optString("transcode", "");
            try {
                // The caller's JSONObject is changed in place, so it keeps paraml.r as its
                // transcode after this call; the earlier value in str2 is only passed to j.a.
                paramJSONObject.put("transcode", paraml.r);
            } catch (JSONException localJSONException1) {

            }
            // The URL is a prefix plus paraml.s, and the prefix depends on paramf.y and on whether
            // paramf.D equals "2". For example, y false and D "2" selects e.b_4. paramf.D must be
            // non-null here.
            if (paramf.y) {
                if (paramf.D.equals("2")) {
                    str1 = e.a + paraml.s;
                } else {
                    str1 = "" + paraml.s;
                }
            } else if (paramf.D.equals("2")) {
                str1 = e.b_4 + paraml.s;
            } else {
                str1 = e.c + paraml.s;
            }
            // This o.a result is the body both for the first call and for every retry below.
            JSONObject localJSONObject = o.a(paramJSONObject, "");
            JSONObject localJSONObject2 = null;
            // A null third argument makes buildEncryptedParams fall back to the values saved in
            // preferences.
            Map localMap = buildEncryptedParams(paramContext, localJSONObject, localJSONObject2);
            if ((paraml != null) && (localJSONObject != null) && (localMap != null)) {
                JSONObject localJSONObject4 = new JSONObject(localMap);
                if (localJSONObject4 != null) {
                    j.a("HttpRequest", "" + paraml.r + "" + localJSONObject.toString() + " \u52a0\u5bc6\u540e\u8bf7\u6c42\u62a5\u6587: " + localJSONObject4.toString());
                }
            }
            j.a("HttpRequest", "" + str1 + "]");
            String str5 = sign(str1, localMap);
            j.a("HttpRequest", "" + str2 + "" + str5);
            // parseJson maps a null reply to null and bad JSON to an error object, so the retry
            // check runs only on a parsed object.
            localJSONObject1 = parseJson(str5);
            if (localJSONObject1 != null) {
                String str3 = localJSONObject1.optString("");
                // Key rejected by the server: retry with the key data it sent back and store it
                while ((str3 != null) && (com.zenbevio.secure.e.m.KEY_INVALIDE.m.equals(str3))) {
                    // The nested string from the reply is parsed and used in place of the stored
                    // values for the next attempt.
                    String str4 = localJSONObject1.optString("");
                    if (str4 == null) {
                        break;
                    }
                    try {
                        JSONObject localJSONObject3 = new JSONObject(str4);
                        localJSONObject1 = parseJson(sign(str1, buildEncryptedParams(paramContext, localJSONObject, localJSONObject3)));
                        // A null reply ends the loop, and a reply that again carries KEY_INVALIDE
                        // starts another round with its own nested values.
                        str3 = localJSONObject1 == null ? null : localJSONObject1.optString("");
                        // The new values are saved after each retry whatever its outcome, so later
                        // calls that pass no values use them.
                        saveToStore(paramContext, localJSONObject3);
                    } catch (JSONException localJSONException3) {
                        localJSONException3.printStackTrace();
                        // A nested string that is not valid JSON stops the retries, and the last
                        // parsed reply is returned.
                        break;
                    }
                }
            }
        }
        return localJSONObject1;
    }

    /**
     * Null input gives null, and valid JSON gives the parsed object. Any other text gives an error
     * object from RET_DATA_FORMATE_ERROR's fields, or null if even that cannot be built.
     */
    public static JSONObject parseJson(String paramString) {
        JSONObject localJSONObject1 = null;
        if (paramString == null) {
            localJSONObject1 = null;
        } else {
            try {
                localJSONObject1 = new JSONObject(paramString);
            } catch (JSONException localJSONException1) {
                j.a("HttpRequest", localJSONException1.getMessage(), localJSONException1);
                try {
                    localJSONObject1 = new JSONObject("" + com.zenbevio.secure.e.m.RET_DATA_FORMATE_ERROR.m + ""+ com.zenbevio.secure.e.m.RET_DATA_FORMATE_ERROR.n + "'}");
                } catch (JSONException localJSONException2) {
                    j.a("HttpRequest", localJSONException1.getMessage(), localJSONException1);
                    localJSONObject1 = null;
                }
            }
        }
        return localJSONObject1;
    }

    /**
     * Writes two values from the given JSON into the "store" preferences that buildEncryptedParams
     * reads by default. Does nothing when the context or the object is null.
     */
    private static void saveToStore(Context paramContext, JSONObject paramJSONObject) {
        if ((paramJSONObject != null) && (paramContext != null)) {
            SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("store", 0);
            if (localSharedPreferences != null) {
                SharedPreferences.Editor editor = localSharedPreferences.edit();
                if (editor != null) {
                    editor.putString("", paramJSONObject.optString(""));
                    editor.putString("", paramJSONObject.optString(""));
                    // commit writes synchronously, so the values are saved before the next request
                    // reads them.
                    editor.commit();
                }
            }
        }
    }
}
