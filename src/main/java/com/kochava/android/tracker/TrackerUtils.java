/*
 * Provides static helpers for the tracker: lenient conversion of loosely typed JSON and preference
 * values, structural equality for JSON trees, data-point filtering for events, typed storage in
 * SharedPreferences, an HTTPS JSON POST, and logging gated by three static flags. The as*
 * converters return null for anything they cannot convert, and the opt* methods build on them to
 * supply defaults; parseStrings and parseDataPoints apply asString to each array element.
 * valuesEqual, jsonObjectsEqual and jsonArraysEqual call one another to compare nested JSON.
 * putPreference and getPreference share one encoding, so a value must be written by the first to
 * be read back by the second, and postJsonPayload relies on getUserAgent and readStream to build
 * its request and read the reply.
 */
package com.kochava.android.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * General utility tools.
 */
final class TrackerUtils {

    /**
     * Variables
     */
    static boolean debugLogging = false;
    /**
     * Gates logError and logWarning together with debugLogging; since it starts true, errors and
     * warnings are printed by default even when debug output is off.
     */
    static boolean errorLogging = true;
    /**
     * Gates every *Release logging method on its own, independent of the other two flags.
     */
    static boolean releaseLogging = false;

    /**
     * Utility methods.
     */

    static boolean containsDataPoint(@Nullable final Constants.DataPoint[] array, @Nullable final Constants.DataPoint value) {
        // Matches by reference (==), not equals, so only the very same instance counts; a null
        // array, a null value or an empty array gives false.
        boolean rval = false;
        if (array != null && value != null) {
            for (final Constants.DataPoint item : array) {
                if (item != null && item == value) {
                    rval = true;
                    break;
                }
            }
        }

        return rval;
    }

    /**
     * Same scan as containsDataPoint but compares by equals, so two distinct String objects with
     * equal text match; null entries in the array are skipped rather than compared.
     */
    static boolean containsString(@Nullable final String[] array, @Nullable final String value) {
        boolean rval = false;
        if (array != null && value != null) {
            for (final String item : array) {
                if (item != null && item.equals(value)) {
                    rval = true;
                    break;
                }
            }
        }

        return rval;
    }

    /**
     * The minimum test runs first, so if minimum exceeds maximum the bounds are not swapped:
     * clampDouble(10, 5, 7) returns 10 and clampDouble(10, 5, 12) returns 5.
     */
    static double clampDouble(final double minimum, final double maximum, final double value) {
        if (minimum > value) {
            return minimum;
        }
        if (maximum < value) {
            return maximum;
        }

        return value;
    }

    /**
     * Same ordering as clampDouble, e.g. clampInt(0, 100, 150) returns 100 and clampInt(0, 100,
     * -3) returns 0.
     */
    static int clampInt(final int minimum, final int maximum, final int value) {
        if (minimum > value) {
            return minimum;
        }
        if (maximum < value) {
            return maximum;
        }

        return value;
    }

    /**
     * Accepts a Boolean or the text "true" or "false" in any case, so "TRUE" gives true, while
     * "yes", "1" or a number give null.
     */
    @Nullable
    static Boolean asBoolean(@Nullable final Object object) {
        Boolean rval = null;
        if (object instanceof Boolean) {
            rval = (Boolean) object;
        } else if (object instanceof String) {
            if ("true".equalsIgnoreCase((String) object)) {
                rval = true;
            }
            if ("false".equalsIgnoreCase((String) object)) {
                rval = false;
            }
        }

        return rval;
    }

    /**
     * A String is parsed as JSON array text; malformed text, null or any other type yields null
     * instead of throwing.
     */
    @Nullable
    static JSONArray asJsonArray(@Nullable final Object object) {
        JSONArray rval = null;
        if (object instanceof JSONArray) {
            rval = (JSONArray) object;
        } else if (object instanceof String) {
            try {
                rval = new JSONArray((String) object);
            } catch (JSONException ignored) { }
        }

        return rval;
    }

    /**
     * Same pattern as asJsonArray, but for objects: a JSONObject passes through, a String is
     * parsed, and a parse failure yields null.
     */
    @Nullable
    static JSONObject asJsonObject(@Nullable final Object object) {
        JSONObject rval = null;
        if (object instanceof JSONObject) {
            rval = (JSONObject) object;
        } else if (object instanceof String) {
            try {
                rval = new JSONObject((String) object);
            } catch (JSONException ignored) { }
        }

        return rval;
    }

    /**
     * Any Number is narrowed with intValue, so 2.9 becomes 2, whereas the String "2.9" fails
     * Integer.parseInt and yields null, as does any Boolean.
     */
    @Nullable
    static Integer asInteger(@Nullable final Object object) {
        Integer rval = null;
        if (object instanceof Number) {
            rval = ((Number) object).intValue();
        } else if (object instanceof String) {
            try {
                rval = Integer.parseInt((String) object);
            } catch (NumberFormatException ignored) { }
        }

        return rval;
    }

    /**
     * Numbers and booleans are not converted: asString(5) is null, while JSON objects and arrays
     * become their serialized text.
     */
    @Nullable
    static String asString(@Nullable final Object object) {
        String rval = null;
        if (object instanceof String) {
            rval = (String) object;
        } else if (object instanceof JSONObject) {
            rval = object.toString();
        } else if (object instanceof JSONArray) {
            rval = object.toString();
        }

        return rval;
    }

    /**
     * Copies into a fresh HashMap rather than casting, so the caller never holds the input map; if
     * any key or value is not a String the checked view throws, the exception is swallowed, and
     * the whole result becomes null rather than partly filled.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    static Map<String, String> asStringMap(@Nullable final Object object) {
        Map<String, String> rval = null;
        if (object instanceof Map) {
            try {
                rval = new HashMap<>();
                // The checked view rejects any entry whose key or value is not a String.
                Collections.checkedMap(rval,
                        String.class,
                        String.class)
                        .putAll((Map<String, String>) object);
            } catch (Exception ignored) {
                // Discards the partly filled copy so callers see all or nothing.
                rval = null;
            }
        }

        return rval;
    }

    @NonNull
    static String buildUrl(@Nullable final String baseUrl, @NonNull final String path, final boolean useSsl) {
        final String baseUrlAdjusted = baseUrl != null && !baseUrl.trim().isEmpty()
                ? baseUrl
                : "control.kochava.com";
        return (useSsl ? "https://" : "http://") + baseUrlAdjusted + path;
    }

    /**
     * Compares as unordered multisets; flags marks elements of the second array already matched so
     * one element cannot match twice.
     */
    static boolean jsonArraysEqual(@Nullable final JSONArray jsonArray1, @Nullable final JSONArray jsonArray2) {
        boolean rval = false;
        if (jsonArray1 != null && jsonArray2 != null) {
            if (jsonArray1.length() == jsonArray2.length()) {
                // Two empty arrays are equal here, but a null on either side already gave false
                // above.
                if (jsonArray1.length() == 0) {
                    rval = true;
                } else {
                    boolean allFound = true;
                    final boolean[] flags = new boolean[jsonArray1.length()];
                    for (int j = 0; j < jsonArray1.length(); ++j) {
                        boolean foundValue = false;
                        final Object obj1 = jsonArray1.opt(j);
                        for (int i = 0; i < jsonArray2.length(); ++i) {
                            final Object obj2 = jsonArray2.opt(i);
                            // Worked case: [1,1] against [1,2] matches the first 1 to index 0,
                            // then the second 1 finds index 0 flagged and index 1 unequal, so the
                            // result is false; [1,2,2] against [2,1,2] is true.
                            if (!flags[i] && valuesEqual(obj1, obj2)) {
                                foundValue = true;
                                flags[i] = true;
                                break;
                            }
                        }
                        if (!foundValue) {
                            allFound = false;
                            break;
                        }
                    }
                    rval = allFound;
                }
            }
        }

        return rval;
    }

    /**
     * Equal only if both have the same key count and every key of the first maps to an equal value
     * in the second; with equal counts, that is enough to cover the second object's keys too.
     */
    static boolean jsonObjectsEqual(@Nullable final JSONObject jsonObject1, @Nullable final JSONObject jsonObject2) {
        boolean rval = false;
        if (jsonObject1 != null && jsonObject2 != null) {
            if (jsonObject1.length() == jsonObject2.length()) {
                if (jsonObject1.length() == 0) {
                    rval = true;
                } else {
                    boolean allFound = true;
                    for (final Iterator<String> i = jsonObject1.keys(); i.hasNext();) {
                        final String key = i.next();
                        final Object obj1 = jsonObject1.opt(key);
                        // opt returns null for a key absent from the second object, and
                        // valuesEqual treats null as unequal to everything, null included.
                        final Object obj2 = jsonObject2.opt(key);
                        if (!TrackerUtils.valuesEqual(obj1, obj2)) {
                            allFound = false;
                            break;
                        }
                    }
                    rval = allFound;
                }
            }
        }

        return rval;
    }

    /**
     * Builds the data points to send for an event: configured points minus the skipped and
     * overridden ones, then forced points that the event allows and that were not already
     * configured, skipped or overridden.
     */
    @NonNull
    static Constants.DataPoint[] filterDataPoints(@NonNull final Constants.Event event,
                                                  @NonNull final Constants.DataPoint[] skipDataPointKeys,
                                                  @NonNull final Constants.DataPoint[] overrideDataPointKeys,
                                                  @NonNull final Constants.DataPoint[] forceDataPointKeys) {
        List<Constants.DataPoint> rval = new ArrayList<>();

        // Only add data point keys that are neither skipped nor overridden.
        for (final Constants.DataPoint item : event.config.dataPoints) {
            // Configured points are not checked against allowedDataPoints, only forced ones are.
            // Example: dataPoints [A,B,C], skip [B], override [C], force [D,A], allowed [A,D]
            // gives [A] after this loop.
            if (item != null
                    && !containsDataPoint(skipDataPointKeys, item)
                    && !containsDataPoint(overrideDataPointKeys, item)) {
                rval.add(item);
            }
        }

        // Continuing the example, D is allowed and in no excluding list, so it is appended, while
        // A is skipped because it is already configured, giving [A,D].
        for (final Constants.DataPoint item : forceDataPointKeys) {
            if (item != null
                    && containsDataPoint(event.config.allowedDataPoints, item)
                    && !containsDataPoint(skipDataPointKeys, item)
                    && !containsDataPoint(overrideDataPointKeys, item)
                    && !containsDataPoint(event.config.dataPoints, item)) {
                rval.add(item);
            }
        }

        return rval.toArray(new Constants.DataPoint[rval.size()]);
    }

    /**
     * Null input gives null, but an empty array gives an empty array; each element is turned into
     * a string first, so non-string elements reach DataPoint.parse as null.
     */
    @Nullable
    static Constants.DataPoint[] parseDataPoints(@Nullable final JSONArray jsonArray, final boolean allowAllValue) {
        Constants.DataPoint[] rval = null;
        if (jsonArray != null) {
            final List<Constants.DataPoint> dataPoints = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                final String value = asString(jsonArray.opt(i));
                // parse returns a collection, so one element may add zero or several points,
                // appended in array order.
                dataPoints.addAll(Constants.DataPoint.parse(value, allowAllValue));
            }
            rval = dataPoints.toArray(new Constants.DataPoint[dataPoints.size()]);
        }

        return rval;
    }

    /**
     * The result has exactly one slot per element: nested JSON becomes its text, while numbers,
     * booleans and JSON nulls become null entries.
     */
    @Nullable
    static String[] parseStrings(@Nullable final JSONArray jsonArray) {
        String[] rval = null;
        if (jsonArray != null) {
            rval = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); ++i) {
                rval[i] = asString(jsonArray.opt(i));
            }
        }

        return rval;
    }

    @SuppressWarnings({"SameParameterValue", "WeakerAccess"})
    static boolean isValidEmail(@NonNull final String value) {
        return Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",
                Pattern.CASE_INSENSITIVE).matcher(value).matches();
    }

    /**
     * Any value asString rejects, including numbers and booleans, falls back to defaultValue.
     */
    @NonNull
    static String optString(@Nullable final Object object, @NonNull final String defaultValue) {
        final String str = asString(object);
        return str != null ? str : defaultValue;
    }

    /**
     * Follows asInteger, so 7.8 returns 7 while "7.8" or null returns defaultValue.
     */
    static int optInt(@Nullable final Object object, final int defaultValue) {
        final Integer ret = asInteger(object);
        return ret != null ? ret : defaultValue;
    }

    /**
     * Only Boolean values or "true"/"false" text override the default; anything else returns
     * defaultValue.
     */
    static boolean optBoolean(@Nullable final Object object, final boolean defaultValue) {
        final Boolean ret = asBoolean(object);
        return ret != null ? ret : defaultValue;
    }

    /**
     * Null keys are dropped; for a null value, put removes the mapping, so that key is left out
     * rather than stored as JSON null.
     */
    @Nullable
    static JSONObject mapToJsonObject(@Nullable final Map<String, String> values) {
        JSONObject rval = null;
        if (values != null) {
            try {
                rval = new JSONObject();
                for (final Map.Entry<String, String> item : values.entrySet()) {
                    final String key = item.getKey();
                    if (key != null) {
                        final String value = item.getValue();
                        rval.put(key, value);
                    }
                }
            } catch (JSONException e) {
                // A JSONException discards the whole object and returns null rather than a partial
                // result.
                TrackerUtils.logWarningRelease("Utils",
                        "convertMapToJsonObject",
                        "",
                        e);
                rval = null;
            }
        }

        return rval;
    }

    // Doubles are stored as their raw long bits; strings and JSON values get a type prefix.
    static boolean putPreference(@NonNull final SharedPreferences prefs, @NonNull final String key, @NonNull final Object value) {
        // Types are matched by exact class, so subclasses, Long, Float and null values are
        // rejected with false; each branch commits through its own edit and apply, which writes
        // asynchronously, so true means queued, not yet persisted.
        boolean rval = true;
        if (Boolean.class.equals(value.getClass())) {
            prefs.edit().putBoolean(key, (Boolean) value).apply();
        } else if (Integer.class.equals(value.getClass())) {
            prefs.edit().putInt(key, (Integer) value).apply();
        } else if (Double.class.equals(value.getClass())) {
            // The raw bits keep the exact double, including NaN payloads, since SharedPreferences
            // has no double type; getPreference turns any stored Long back into a double.
            prefs.edit().putLong(key, Double.doubleToRawLongBits((Double) value)).apply();
        } else if (String.class.equals(value.getClass())) {
            // The prefix lets getPreference tell a plain string from JSON text stored in the same
            // string slot.
            prefs.edit().putString(key, "STR::" + value).apply();
        } else if (JSONObject.class.equals(value.getClass())) {
            prefs.edit().putString(key, "JSO::" + value.toString()).apply();
        } else if (JSONArray.class.equals(value.getClass())) {
            prefs.edit().putString(key, "JSA::" + value.toString()).apply();
        } else {
            rval = false;
        }

        return rval;
    }

    /**
     * Reverses the encoding of putPreference: a Long becomes a double, a prefixed string becomes a
     * String, JSONObject or JSONArray, and any value stored by other means, such as an unprefixed
     * string or a float, comes back as null.
     */
    @Nullable
    @SuppressWarnings({"WeakerAccess"})
    static Object getPreference(@NonNull final SharedPreferences prefs, @NonNull final String key) {
        Object rval = null;
        try {
            // getAll is used instead of typed getters so the stored type can be inspected first
            // without a ClassCastException.
            final Object value = prefs.getAll().get(key);
            if (value != null) {
                if (Boolean.class.equals(value.getClass())) {
                    rval = (Boolean) value;
                } else if (Integer.class.equals(value.getClass())) {
                    rval = (Integer) value;
                } else if (Long.class.equals(value.getClass())) {
                    rval = Double.longBitsToDouble((Long) value);
                } else if (String.class.equals(value.getClass())) {
                    final String str = (String) value;
                    if (str.startsWith("STR::")) {
                        rval = str.substring("STR::".length());
                    } else if (str.startsWith("JSO::")) {
                        // Malformed JSON after the prefix throws here; the catch below logs it
                        // with the key and returns null.
                        rval = new JSONObject(str.substring("JSO::".length()));
                    } else if (str.startsWith("JSA::")) {
                        rval = new JSONArray(str.substring("JSA::".length()));
                    }
                }
            }
        } catch (Exception e) {
            TrackerUtils.logWarningRelease("Utils",
                    "get",
                    " Failed. Cause: " + key,
                    e);
            rval = null;
        }

        return rval;
    }

    /**
     * Equal only when both classes are identical and one of six handled types, so Integer 1
     * against Double 1.0 is false, and any other class, Long included, is false even for equal
     * values.
     */
    static boolean valuesEqual(@Nullable final Object obj1, @Nullable final Object obj2) {
        boolean rval = false;

        if (obj1 != null && obj2 != null) {
            if (obj1.getClass().equals(Boolean.class)
                    && obj2.getClass().equals(Boolean.class)) {
                rval = obj1.equals(obj2);
            } else if (obj1.getClass().equals(Integer.class)
                    && obj2.getClass().equals(Integer.class)) {
                rval = obj1.equals(obj2);
            } else if (obj1.getClass().equals(Double.class)
                    && obj2.getClass().equals(Double.class)) {
                // Double.compare treats NaN as equal to NaN and 0.0 as differing from -0.0, unlike
                // ==.
                rval = Double.compare((double) obj1, (double) obj2) == 0;
            } else if (obj1.getClass().equals(String.class)
                    && obj2.getClass().equals(String.class)) {
                rval = obj1.equals(obj2);
            } else if (obj1.getClass().equals(JSONObject.class)
                    && obj2.getClass().equals(JSONObject.class)) {
                rval = TrackerUtils.jsonObjectsEqual((JSONObject) obj1, (JSONObject) obj2);
            } else if (obj1.getClass().equals(JSONArray.class) &&
                    obj2.getClass().equals(JSONArray.class)) {
                rval = TrackerUtils.jsonArraysEqual((JSONArray) obj1, (JSONArray) obj2);
            }
        }

        return rval;
    }

    /**
     * Throws JSONException if the reply is not a JSON object, for example an empty body.
     */
    @NonNull
    static JSONObject postJsonPayloadObject(@NonNull final Context context, @NonNull final String address, @NonNull final String payload) throws IOException, JSONException {
        return new JSONObject(TrackerUtils.postJsonPayload(context, address, payload));
    }

    /**
     * The address must be HTTPS, since the connection is cast to HttpsURLConnection and any other
     * scheme fails the cast.
     */
    @NonNull
    static String postJsonPayload(@NonNull final Context context, @NonNull final String address, @NonNull final String payload) throws IOException {
        TrackerUtils.logDebugRelease("Utils",
                "postJsonPayloadString",
                " Send: " + address + " Payload: " + payload);

        final HttpsURLConnection request = (HttpsURLConnection) new URL(address).openConnection();
        try {
            final String userAgent = TrackerUtils.getUserAgent(context);
            // An empty agent leaves the header unset, so the connection's default User-Agent is
            // sent instead.
            if (!userAgent.isEmpty()) {
                request.setRequestProperty("User-Agent", userAgent);
            }

            request.setRequestProperty("Content-Type",
                    "application/json; charset=UTF-8");

            // Build the request.
            request.setRequestMethod("POST");
            // Connect and read each wait up to 30 seconds, so one call can block for about a
            // minute; it must run off the main thread.
            request.setConnectTimeout(30000);
            request.setReadTimeout(30000);
            request.setDoInput(true);
            request.setDoOutput(true);
            request.connect();

            // Write json to request.
            final OutputStreamWriter out = new OutputStreamWriter(
                    request.getOutputStream());
            // Closing the writer flushes the payload before the response is requested, and closing
            // in finally releases the stream even if the write fails.
            try {
                out.write(payload);
            } finally {
                out.close();
            }

            // Read the response.
            final String response = TrackerUtils.readStream(request.getInputStream());

            TrackerUtils.logDebugRelease("Utils",
                    "postJsonPayloadString",
                    " Result: " + response);
            return response;
        } finally {
            // The connection is released on every path, including exceptions from the cast-free
            // steps above.
            request.disconnect();
        }
    }

    /**
     * Logging methods.
     */

    static void logDebug(@NonNull final String channel,
                         @NonNull final String method,
                         @NonNull final String message) {
        // Each tag is the fixed prefix plus "/" and the channel, and each message is prefixed with
        // the method name.
        if (TrackerUtils.debugLogging) {
            Log.d("KochavaTracker/" + channel,
                    method + ": " + message);
        }
    }

    /**
     * Same output as logDebug but controlled only by releaseLogging.
     */
    static void logDebugRelease(@NonNull final String channel,
                                @NonNull final String method,
                                @NonNull final String message) {
        if (TrackerUtils.releaseLogging) {
            Log.d("KochavaTracker/" + channel,
                    method + ": " + message);
        }
    }

    /**
     * The stack trace, when a throwable is given, is appended to the same message line rather than
     * logged separately.
     */
    static void logError(@NonNull final String channel,
                         @NonNull final String method,
                         @NonNull final String message,
                         @Nullable final Throwable throwable) {
        // Printed when either debugLogging or errorLogging is on.
        if (TrackerUtils.debugLogging || TrackerUtils.errorLogging) {
            final String stackTrace = throwable != null ? ": StackTrace: " + Log.getStackTraceString(throwable) : "";
            Log.e("KochavaTracker/" + channel,
                    method + ": " + message + stackTrace);
        }
    }

    /**
     * Same format as logError but gated only by releaseLogging.
     */
    static void logErrorRelease(@NonNull final String channel,
                                @NonNull final String method,
                                @NonNull final String message,
                                @Nullable final Throwable throwable) {
        if (TrackerUtils.releaseLogging) {
            final String stackTrace = throwable != null ? ": StackTrace: " + Log.getStackTraceString(throwable) : "";
            Log.e("KochavaTracker/" + channel,
                    method + ": " + message + stackTrace);
        }
    }

    /**
     * Info level, gated by debugLogging alone.
     */
    static void logInfo(@NonNull final String channel,
                        @NonNull final String method,
                        @NonNull final String message) {
        if (TrackerUtils.debugLogging) {
            Log.i("KochavaTracker/" + channel,
                    method + ": " + message);
        }
    }

    /**
     * Info level, gated by releaseLogging alone.
     */
    static void logInfoRelease(@NonNull final String channel,
                               @NonNull final String method,
                               @NonNull final String message) {
        if (TrackerUtils.releaseLogging) {
            Log.i("KochavaTracker/" + channel,
                    method + ": " + message);
        }
    }

    /**
     * Verbose level, gated by debugLogging alone.
     */
    static void logVerbose(@NonNull final String channel,
                           @NonNull final String method,
                           @NonNull final String message) {
        if (TrackerUtils.debugLogging) {
            Log.v("KochavaTracker/" + channel,
                    method + ": " + message);
        }
    }

    /**
     * Verbose level, gated by releaseLogging alone.
     */
    static void logVerboseRelease(@NonNull final String channel,
                                  @NonNull final String method,
                                  @NonNull final String message) {
        if (TrackerUtils.releaseLogging) {
            Log.v("KochavaTracker/" + channel,
                    method + ": " + message);
        }
    }

    /**
     * Warning level with the same flag rule and stack-trace format as logError.
     */
    static void logWarning(@NonNull final String channel,
                           @NonNull final String method,
                           @NonNull final String message,
                           @Nullable final Throwable throwable) {
        if (TrackerUtils.debugLogging || TrackerUtils.errorLogging) {
            final String stackTrace = throwable != null ? ": StackTrace: " + Log.getStackTraceString(throwable) : "";
            Log.w("KochavaTracker/" + channel,
                    method + ": " + message + stackTrace);
        }
    }

    /**
     * Warning level gated by releaseLogging; used by this class for its own swallowed failures.
     */
    static void logWarningRelease(@NonNull final String channel,
                                  @NonNull final String method,
                                  @NonNull final String message,
                                  @Nullable final Throwable throwable) {
        if (TrackerUtils.releaseLogging) {
            final String stackTrace = throwable != null ? ": StackTrace: " + Log.getStackTraceString(throwable) : "";
            Log.w("KochavaTracker/" + channel,
                    method + ": " + message + stackTrace);
        }
    }

    /**
     * Internal methods.
     */

    @NonNull
    static String getUserAgent(@NonNull final Context context) {
        // Never returns null: tries the system property, then the WebView default, then falls back
        // to an empty string.
        String result = null;
        try {
            result = System.getProperty("http.agent");
            // WebSettings.getDefaultUserAgent exists only from API 17, hence the version check
            // before calling it.
            if ((result == null || result.isEmpty()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                result = WebSettings.getDefaultUserAgent(context);
            }
        } catch (Exception e) {
            // A failure is logged but not rethrown, leaving result as whatever the property lookup
            // gave, possibly null.
            TrackerUtils.logWarningRelease("Utils",
                    "GetUserAgent",
                    " Failed. Cause: ",
                    e);
        }

        // If we still have no result at this point, create an empty string.
        if (result == null) {
            result = "";
            TrackerUtils.logWarningRelease("Utils",
                    "GetUserAgent",
                    " Returning Empty String: ",
                    null);
        }

        return result;
    }

    /**
     * Joins lines with no separators, so a body of "a\nb" is returned as "ab"; the stream is read
     * to its end before returning.
     */
    @NonNull
    static String readStream(@NonNull final InputStream in) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        final StringBuilder result = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            result.append(line);
        }
        reader.close();
        return result.toString();
    }

}
