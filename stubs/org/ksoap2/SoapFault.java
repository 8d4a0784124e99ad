// Stand-in for org.ksoap2.SoapFault (ksoap2-android, not served): a SOAP Fault read from a reply, thrown by
// SoapSerializationEnvelope.getResponse().
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    /**
     * Unlike the library's SoapFault, there are no faultactor or detail fields.
     */
    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
