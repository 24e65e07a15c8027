/*
 * A constructed SEQUENCE that keeps the components added; DER writes them in the order they were
 * added.
 */
package telvilia.tsa.asn;

import java.util.Vector;

/**
 * SEQUENCE: its components in order.
 */
public class Asn1Sequence extends Asn1Object
{
    public Asn1Sequence()
    {
        tag = ASN.SEQUENCE;
        constructed = true;
        components = new Vector();
    }

    public void add(Asn1Object component)
    {
        components.addElement(component);
    }
}
