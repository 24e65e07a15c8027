package hu.telvilia.cryptosigno.app.common.signature;

import hu.telvilia.cryptosigno.api.a2.A2ApiControl;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XmlSignatureRequest;
import hu.telvilia.cryptosigno.app.common.OperationCallback;
import hu.telvilia.cryptosigno.app.common.asic.SignatureSettings;

import java.util.Vector;

/**
 * A signature being made: the requests it signs and the objects it covers, with the callback or
 * the settings and the API control it was made with.
 */
public abstract class AbstractSignature {

    protected final OperationCallback callback;
    protected final SignatureSettings settings;
    protected final A2ApiControl control;

    protected final Vector<XmlSignatureRequest> requests = new Vector<XmlSignatureRequest>();

    /** The objects the signature covers. */
    protected final Vector<Object> objects = new Vector<Object>();

    public AbstractSignature(OperationCallback callback, A2ApiControl control) {
        this.callback = callback;
        this.settings = null;
        this.control = control;
    }

    public AbstractSignature(SignatureSettings settings, A2ApiControl control) {
        this.callback = null;
        this.settings = settings;
        this.control = control;
    }

    /** Adds every request of the vector; a signature that takes one request at a time refuses it. */
    public void rejectVector(Vector vector) throws IllegalArgumentException {
        for (Object request : vector) {
            addSignature((XmlSignatureRequest) request);
        }
    }

    public void addSignature(XmlSignatureRequest request) throws IllegalArgumentException {
        requests.add(request);
    }

    /** Adds the request; with recreate, in place of the ones added before. */
    public void addSignatureWithFlag(XmlSignatureRequest request, boolean recreate) throws IllegalArgumentException {
        if (recreate) {
            requests.clear();
            objects.clear();
        }
        requests.add(request);
    }

    /** The name of the signature format. */
    public abstract String getFormatName();

}
