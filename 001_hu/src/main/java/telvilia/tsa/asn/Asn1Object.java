package telvilia.tsa.asn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;

import telvilia.tsa.util.UTIL;

/**
 * An ASN.1 value: its tag, and either its content (primitive) or its components (constructed).
 * DerEncoder writes it, ASN_1 reads it.
 */
public abstract class Asn1Object
{
    /** Loop guard read by the subclasses; stays 0. */
    static int guard;

    protected ASN tag;
    protected boolean constructed;

    /** The components of a constructed value; null for a primitive one. */
    protected Vector components;

    public void setValue(Object value)
    {
    }

    public Object getValue()
    {
        return null;
    }

    public boolean isConstructed()
    {
        return constructed;
    }

    public ASN getAsnType()
    {
        return tag;
    }

    public int getComponentCount()
    {
        return components == null ? 0 : components.size();
    }

    public Asn1Object getComponent(int index)
    {
        return (Asn1Object) components.elementAt(index);
    }

    /** Writes the content octets: the DER encoding of each component of a constructed value. */
    protected void writeContent(OutputStream out)
        throws IOException
    {
        for (int i = 0; i < getComponentCount(); i++)
            DerEncoder.encode(getComponent(i), out);
    }

    /** Reads exactly length content octets: the components of a constructed value. */
    protected void readContent(int length, InputStream in)
        throws CodingException, IOException
    {
        byte[] content = new byte[length];
        UTIL.FillArray(content, in);
        components = new Vector();
        ByteArrayInputStream bin = new ByteArrayInputStream(content);
        while (bin.available() > 0)
            components.addElement(new ASN_1(bin).readObject());
    }

    byte[] getContent()
    {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try
        {
            writeContent(bout);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return bout.toByteArray();
    }

    @Override
    public int hashCode()
    {
        return tag.hashCode() ^ Arrays.hashCode(getContent());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null || obj.getClass() != getClass())
            return false;
        Asn1Object other = (Asn1Object) obj;
        return tag.equals(other.tag) && Arrays.equals(getContent(), other.getContent());
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " ";
    }
}
