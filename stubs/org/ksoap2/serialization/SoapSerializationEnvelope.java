// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2-android, not served): writes the
// SoapObject in bodyOut as the Body (dotNet: the method element and its properties in the method's namespace,
// otherwise properties unqualified) and reads the reply's response element into a SoapObject. getResponse()
// gives the response's first property: the <MethodResult> text as a String, "anyType{}" (an empty SoapObject)
// for an empty result, null when there is none; a SOAP Fault is thrown.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        // Only the first of several properties is returned here, unlike the library, which returns
        // them all in a Vector.
        if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
            return ((SoapObject) bodyIn).getProperty(0);
        }
        return null;
    }

    @Override
    protected void writeBody(StringBuilder sb) {
        SoapObject method = (SoapObject) bodyOut;
        if (dotNet) {
            sb.append("<").append(method.getName()).append(" xmlns=\"").append(escape(method.getNamespace())).append("\">");
            writeProperties(sb, method);
            sb.append("</").append(method.getName()).append(">");
        } else {
            sb.append("<n0:").append(method.getName()).append(" xmlns:n0=\"").append(escape(method.getNamespace())).append("\">");
            writeProperties(sb, method);
            sb.append("</n0:").append(method.getName()).append(">");
        }
    }

    private void writeProperties(StringBuilder sb, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            if (value == null) {
                sb.append("<").append(name).append(" i:nil=\"true\" />");
                continue;
            }
            // No i:type attributes are written here, unlike the library, which adds them unless
            // implicitTypes is set.
            sb.append("<").append(name).append(">");
            if (value instanceof SoapObject) {
                writeProperties(sb, (SoapObject) value);
            } else {
                sb.append(escape(value.toString()));
            }
            sb.append("</").append(name).append(">");
        }
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    protected Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
        return readElement(p);
    }

    /** An element with child elements becomes a SoapObject, one with text a String, an empty one "anyType{}". */
    private Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
        boolean nil = false;
        for (int i = 0; i < p.getAttributeCount(); i++) {
            nil |= "nil".equals(p.getAttributeName(i)) && "true".equals(p.getAttributeValue(i));
        }
        SoapObject object = new SoapObject(p.getNamespace(), p.getName());
        boolean children = false;
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = p.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                children = true;
                String name = p.getName();
                object.addProperty(name, readElement(p));
            } else if (event == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        if (nil) {
            return null;
        }
        if (children) {
            return object;
        }
        if (text.length() > 0) {
            // Text comes back as a String here, unlike the library's SoapPrimitive, whose
            // toString() gives the same text.
            return text.toString();
        }
        return new SoapObject(p.getNamespace(), "anyType");
    }
}
