// Stand-in for org.ksoap2.SoapEnvelope (ksoap2-android, not served): a SOAP 1.1 envelope. Writes the request
// (Envelope/Header/Body around the body that the subclass writes) and reads a reply, keeping the Body's first
// element in bodyIn (a SoapFault for a Fault).
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

    public Object bodyIn;
    public Object bodyOut;
    public int version;
    public String xsd;
    public String xsi;

    public SoapEnvelope(int version) {
        this.version = version;
        if (version == VER10) {
            xsd = "http://www.w3.org/1999/XMLSchema";
            xsi = "http://www.w3.org/1999/XMLSchema-instance";
        } else {
            xsd = "http://www.w3.org/2001/XMLSchema";
            xsi = "http://www.w3.org/2001/XMLSchema-instance";
        }
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The whole request document. */
    public String write() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"").append(xsi).append("\" xmlns:d=\"").append(xsd)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
        sb.append("<v:Header />");
        sb.append("<v:Body>");
        writeBody(sb);
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    protected void writeBody(StringBuilder sb) {
    }

    /** Reads a reply envelope; bodyIn becomes the Body's first element (null when the Body is empty). */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser p = factory.newPullParser();
        p.setInput(in, null);
        p.nextTag();
        p.require(XmlPullParser.START_TAG, ENV, "Envelope");
        p.nextTag();
        if (p.getEventType() == XmlPullParser.START_TAG && "Header".equals(p.getName())) {
            // Header entries are skipped here, whereas ksoap2 keeps them in headerIn.
            skip(p);
            p.nextTag();
        }
        p.require(XmlPullParser.START_TAG, ENV, "Body");
        p.nextTag();
        bodyIn = null;
        if (p.getEventType() != XmlPullParser.START_TAG) {
            return;
        }
        if (ENV.equals(p.getNamespace()) && "Fault".equals(p.getName())) {
            String code = null;
            String text = null;
            while (p.nextTag() == XmlPullParser.START_TAG) {
                String name = p.getName();
                if ("faultcode".equals(name)) {
                    code = p.nextText();
                } else if ("faultstring".equals(name)) {
                    text = p.nextText();
                } else {
                    skip(p);
                }
            }
            bodyIn = new SoapFault(code, text);
        } else {
            bodyIn = parseBody(p);
        }
    }

    /** Reads the Body's first element; the parser is on its start tag. */
    protected Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
        // This base version skips the element and leaves bodyIn null, whereas ksoap2's base
        // envelope keeps the body as a document node.
        skip(p);
        return null;
    }

    protected static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = p.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
