/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.internal.io.handler.a), which is not
 * served: fetches the bytes at a URL (HTTP GET with the given headers). The tile layers call it
 * from getTile, which the stand-in MapView never calls, so no tile is fetched.
 */
package com.esri.core.internal.io.handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class a {

    public static byte[] a(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        return body.toByteArray();
    }
}
