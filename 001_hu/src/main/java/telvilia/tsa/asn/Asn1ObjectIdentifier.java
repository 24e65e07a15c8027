/*
 * Converts OBJECT IDENTIFIER content between the dotted string and base-128 subidentifiers, and
 * maps a few directory attribute types to short names. The first two arcs share one subidentifier,
 * first × 40 + second.
 */
package telvilia.tsa.asn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import telvilia.tsa.util.UTIL;

/**
 * OBJECT IDENTIFIER, held in its dotted form.
 */
public class Asn1ObjectIdentifier extends Asn1Object
{
    /** The short names of RFC 2253 attribute types. */
    private static final Map<String, String> names = new HashMap<String, String>();
    static
    {
        names.put("2.5.4.3", "CN");
        names.put("2.5.4.7", "L");
        names.put("2.5.4.8", "ST");
        names.put("2.5.4.10", "O");
        names.put("2.5.4.11", "OU");
        names.put("2.5.4.6", "C");
        names.put("2.5.4.9", "STREET");
        names.put("0.9.2342.19200300.100.1.25", "DC");
        names.put("0.9.2342.19200300.100.1.1", "UID");
    }

    private String oid;

    protected Asn1ObjectIdentifier()
    {
        tag = ASN.OBJECT_ID;
    }

    public Asn1ObjectIdentifier(String oid)
    {
        this();
        this.oid = oid;
    }

    /** The dotted form, e.g. 2.5.4.3. */
    public String getOID()
    {
        return oid;
    }

    /** The short name of the type, or the dotted form. */
    public String getName()
    {
        // Unknown OIDs fall back to the dotted form.
        String name = names.get(oid);
        return name == null ? oid : name;
    }

    @Override
    public Object getValue()
    {
        return oid;
    }

    @Override
    public void setValue(Object value)
    {
        oid = (String) value;
    }

    @Override
    protected void writeContent(OutputStream out)
        throws IOException
    {
        String[] arcs = oid.split("\\.");
        writeArc(out, new BigInteger(arcs[0]).multiply(BigInteger.valueOf(40)).add(new BigInteger(arcs[1])));
        for (int i = 2; i < arcs.length; i++)
            writeArc(out, new BigInteger(arcs[i]));
    }

    private static void writeArc(OutputStream out, BigInteger arc)
        throws IOException
    {
        // Seven bits per octet, most significant first, with 0x80 on all but the last: 840 has 10
        // bits, so two septets give 86 48; zero still writes one 00 octet.
        int septets = Math.max(1, (arc.bitLength() + 6) / 7);
        for (int i = septets - 1; i >= 0; i--)
            out.write(arc.shiftRight(7 * i).intValue() & 0x7f | (i > 0 ? 0x80 : 0));
    }

    @Override
    protected void readContent(int length, InputStream in)
        throws CodingException, IOException
    {
        byte[] content = new byte[length];
        UTIL.FillArray(content, in);
        StringBuilder sb = new StringBuilder();
        BigInteger arc = BigInteger.ZERO;
        for (int i = 0; i < content.length; i++)
        {
            // A set high bit means the arc continues; accumulating in a BigInteger lets arcs of
            // any size fit.
            arc = arc.shiftLeft(7).or(BigInteger.valueOf(content[i] & 0x7f));
            if ((content[i] & 0x80) != 0)
                continue;
            if (sb.length() == 0)
            {
                // The first subidentifier is split: 42 gives 1.2, and anything from 80 up goes to
                // arc 2, so 85 gives 2.5.
                int first = arc.compareTo(BigInteger.valueOf(80)) >= 0 ? 2 : arc.intValue() / 40;
                sb.append(first).append('.').append(arc.subtract(BigInteger.valueOf(40L * first)));
            }
            else
            {
                sb.append('.').append(arc);
            }
            arc = BigInteger.ZERO;
        }
        // Empty content, or content ending in a continuation octet, is rejected.
        if (sb.length() == 0 || (content[content.length - 1] & 0x80) != 0)
            throw new CodingException("bad object identifier");
        oid = sb.toString();
    }

    @Override
    public String toString()
    {
        return super.toString() + oid;
    }
}
