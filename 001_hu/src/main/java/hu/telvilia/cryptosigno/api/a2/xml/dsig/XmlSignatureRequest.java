package hu.telvilia.cryptosigno.api.a2.xml.dsig;

import java.util.ArrayList;
import java.util.List;

/**
 * A request for an XML signature: the objects to sign, the kind and mode of the signature, its
 * digest algorithm, whether a signature time stamp goes in, and the time stamp request's options.
 */
public class XmlSignatureRequest {

    private final List<Object> objects = new ArrayList<Object>();
    private int type;
    private String digestAlgorithm;
    private int mode;
    private int includeSignatureTimeStamp;
    private String requestOptions;
    private String requestExtensions;

    public XmlSignatureRequest() {
    }

    public XmlSignatureRequest(int type, String digestAlgorithm) {
        this.type = type;
        this.digestAlgorithm = digestAlgorithm;
    }

    public List<Object> getObjects() { return objects; }
    public int getType() { return type; }
    public String getDigestAlgorithm() { return digestAlgorithm; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public int getIncludeSignatureTimeStamp() { return includeSignatureTimeStamp; }
    public void setIncludeSignatureTimeStamp(int include) { includeSignatureTimeStamp = include; }
    public String getRequestOptions() { return requestOptions; }
    public void setRequestOptions(String options) { requestOptions = options; }
    public String getRequestExtensions() { return requestExtensions; }
    public void setRequestExtensions(String extensions) { requestExtensions = extensions; }

}
