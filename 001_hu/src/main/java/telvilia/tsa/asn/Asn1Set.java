/*
 * A SET whose DER content is its components' encodings, sorted as unsigned bytes.
 */
package telvilia.tsa.asn;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * SET (OF): DER writes its components in the order of their encodings.
 */
public class Asn1Set extends Asn1Sequence
{
    public Asn1Set()
    {
        tag = ASN.SET;
    }

    @Override
    protected void writeContent(OutputStream out)
        throws IOException
    {
        // A set retagged as SEQUENCE, as ASN.toSet does, keeps insertion order; otherwise lower
        // bytes sort first, and a shorter prefix sorts first.
        if (!tag.equals(ASN.SET))
        {
            super.writeContent(out);
            return;
        }
        byte[][] encodings = new byte[getComponentCount()][];
        for (int i = 0; i < encodings.length; i++)
            encodings[i] = DerEncoder.getEncoded(getComponent(i));
        Arrays.sort(encodings, Arrays::compareUnsigned);
        for (int i = 0; i < encodings.length; i++)
            out.write(encodings[i]);
    }
}
