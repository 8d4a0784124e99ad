// Stand-in for org.ksoap2.transport.HttpTransportSE (ksoap2-android, not served): POSTs the envelope to the
// service URL over HttpURLConnection (which goes through http.proxyHost/http.proxyPort when they are set) with
// Content-Type text/xml and the SOAPAction header, then reads the reply (also a Fault sent with an HTTP error
// status) into the envelope.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    /**
     * Connect and read timeouts are fixed at 20000 ms here, whereas ksoap2 also has a constructor
     * that takes the timeout.
     */
    private static final int TIMEOUT = 20000;

    private final String url;
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        String request = envelope.write();
        byte[] body = request.getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            // A null soapAction is sent here as "null" in quotes, whereas ksoap2 sends two quote
            // marks with nothing between them.
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            in.close();
            if (debug) {
                requestDump = request;
                responseDump = reply.toString("UTF-8");
            }
            try {
                envelope.parse(new ByteArrayInputStream(reply.toByteArray()));
            } catch (XmlPullParserException e) {
                if (status >= 400) {
                    throw new IOException("HTTP request failed, HTTP status: " + status);
                }
                throw e;
            }
            if (status >= 400 && !(envelope.bodyIn instanceof org.ksoap2.SoapFault)) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
        } finally {
            connection.disconnect();
        }
    }
}
