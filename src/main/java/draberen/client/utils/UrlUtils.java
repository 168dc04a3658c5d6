/*
 * Builds a URL query string from a map of keys to value lists, percent-encoding every key and
 * value as UTF-8 through the single-string overload.
 */
package draberen.client.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class UrlUtils {
    public static String urlEncodeUTF8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
    public static String urlEncodeUTF8(
            Map<String,List<String>> map
    )  {
        StringBuilder urlEncoded = new StringBuilder();

        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            List<String> items = entry.getValue();

            // Entries with an empty list add nothing and trigger no separator, so no stray "&"
            // appears.
            if (urlEncoded.length() > 0 && !items.isEmpty()) {
                urlEncoded.append("&");
            }

            // Keys with several values are written as repeated "key[]=value" pairs
            if (items.size() > 1) {
                StringBuilder itemString = new StringBuilder();
                for (String item : items) {
                    if (itemString.length() > 0) {
                        itemString.append("&");
                    }

                    // Example: key "a" with values "x" and "y" yields "a[]=x&a[]=y".
                    itemString.append(String.format("%s[]=%s", urlEncodeUTF8(entry.getKey()), urlEncodeUTF8(item)));
                }

                urlEncoded.append(itemString);
            } else if (items.size() == 1) {
                // A single value is written as a plain "key=value", without brackets.
                urlEncoded.append(String.format("%s=%s", urlEncodeUTF8(entry.getKey()), urlEncodeUTF8(items.get(0))));
            }
        }

        return urlEncoded.toString();
    }
}
