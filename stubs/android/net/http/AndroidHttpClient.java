/*
 * Stand-in for the platform's android.net.http.AndroidHttpClient, which ships in Android's
 * optional org.apache.http.legacy library and not in the SDK 35 classes that this project builds
 * and tests against. Only parseDate, the member the library calls, is here.
 */
package android.net.http;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

public final class AndroidHttpClient {
    /**
     * Parses an HTTP date (RFC 1123, RFC 1036 or asctime) into milliseconds since the epoch.
     */
    public static long parseDate(String dateString) {
        try {
            return DateUtils.parseDate(dateString).getTime();
        } catch (DateParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
