/*
 * Parses query pairs from a URL given to the constructor and appends a name=value pair to another
 * URL unless the name is already known. Both hasParam and appendParam consult the map filled by
 * the constructor.
 */
package app.util;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;

public class UrlParams {
    HashMap params = new HashMap<String, String>();
    private final String label = "RequestParam";

    /**
     * The whole URL is decoded before it is split, and only the text after the first '?' up to any
     * second '?' is parsed. Pairs without a value are dropped, so a?x=1&y&z=2=3 yields x→1 and
     * z→2. An exception is printed and keeps the pairs parsed so far.
     */
    public UrlParams(String url) {
        try {
            String buffer;
            String[] splitParts;
            if (TextUtils.isEmpty(url)) return;
            String decodeUrl = URLDecoder.decode(url);
            if (!decodeUrl.contains("?")) {
                return;
            }
            buffer = decodeUrl;
            splitParts = buffer.split("\\?");
            if (splitParts.length <2) {
                return;
            }
            String[] reqParams = splitParts[1].split("&");
            for(String item: reqParams) {
                String[] keyValue = item.split("=");
                if (keyValue.length > 1) params.put(keyValue[0], keyValue[1]);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean hasParam(String name) {
        return params.containsKey(name);
    }

    public String appendParam(String url, String name, String value) {
        if (TextUtils.isEmpty(name)) return url;
        // Any occurrence of name anywhere in url leaves url unchanged. Example: /p?x=1 with name y
        // and value 2 gives /p?x=1&y=2, and /p gives /p?y=2.
        if (hasParam(name) || url.contains(name)) {
            return url;
        }
        StringBuilder parameters = new StringBuilder();
        parameters.append(name);
        parameters.append("=");
        parameters.append(value);

        StringBuilder destUrl = new StringBuilder(url);
        if (!url.contains("?")) {
            destUrl.append("?");
            destUrl.append(parameters);
        }
        else if (url.endsWith("&") || url.endsWith("?")) {
            destUrl.append(parameters);
        } else {
            destUrl.append("&");
            destUrl.append(parameters);
        }
        return destUrl.toString();
    }
}
