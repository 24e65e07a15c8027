package telvilia.tsa.asn.common;

import java.util.Enumeration;
import java.util.Vector;

import telvilia.tsa.asn.Asn1Encodable;
import telvilia.tsa.asn.Asn1Object;
import telvilia.tsa.asn.Asn1ObjectIdentifier;
import telvilia.tsa.asn.Asn1Set;
import telvilia.tsa.asn.CodingException;
import telvilia.tsa.asn.RFC2253NameException;

/**
 * A relative distinguished name: a set of AttributeTypeAndValue
 * entries, encoded as an Asn1Set.
 */
public class RelativeDistinguishedName implements Asn1Encodable
{
    /**
     * A vector of AttributeTypeAndValue objects.
     */
    protected Vector attributes = new Vector(3);

    /**
     * Creates an empty relative DN object.
     */
    public RelativeDistinguishedName()
    {
        super();
    }

    /**
     * Creates a relative DN with one attribute.
     * 
     * @param type  the attribute type.
     * @param value the value belonging to that attribute type.
     */
    public RelativeDistinguishedName(Asn1ObjectIdentifier type,
                                     Object value)
    {
        this();

        addAttribute(type, value);
    }

    /**
     * Extracts the attributes from a given Asn1Object.
     * 
     * @param object the Asn1Object.
     * @throws CodingException if decoding failed.
     */
    public RelativeDistinguishedName(Asn1Object object)
           throws CodingException
    {
        this();

        decode(object);
    }

    /**
     * Returns the attribute list encoded as an an Asn1Set.
     * 
     * @return the Asn1Set.
     */
    public Asn1Object toAsn1Object()
    {
        Asn1Set rc = new Asn1Set();

        for (Enumeration e = attributes.elements();
             e.hasMoreElements();)
        {
            RdnAttributeTypeAndValue temp = (RdnAttributeTypeAndValue)e.nextElement();

            rc.add(temp.toAsn1Object());
        }

        return rc;
    }

    /**
     * Returns the hash code for this object.
     *
     * @return the hash code.
     */
    public int hashCode()
    {
        int rc = attributes.size();
        
        for (Enumeration e = attributes.elements();
             e.hasMoreElements();)
        {
            RdnAttributeTypeAndValue attr = (RdnAttributeTypeAndValue)e.nextElement();

            // Rotate left by 7 bits before adding the next attribute's hash.
            rc = ((rc << 7) | (rc >>> (32 - 7))) + attr.hashCode();
        }

        return rc;
    }

    /**
     * Extracts the RFC 2253 representation of this relative distinguished
     * name. The attributes are joined with "+".
     * 
     * @return the RFC 2253 representation.
     * @throws RFC2253NameException if one of the attributes could not
     *                              be converted to RFC 2253 format.
     */
    public String toRfc2253()
            throws RFC2253NameException
    {
        StringBuffer rc = new StringBuffer();
        Enumeration e = attributes.elements();

        if (e.hasMoreElements())
            rc.append(((RdnAttributeTypeAndValue)e.nextElement()).toRfc2253());

        while (e.hasMoreElements())
            rc.append("+" + ((RdnAttributeTypeAndValue)e.nextElement()).toRfc2253());

        return rc.toString();
    }

    /**
     * Returns one attribute from the list.
     * 
     * @param type identifies the attribute.
     * @return the attribute matching <code>type</code>;
     *         <code>null</code> if not found.
     */
    public RdnAttributeTypeAndValue getAttribute(Asn1ObjectIdentifier type)
    {
        for (Enumeration e = attributes.elements();
             e.hasMoreElements();)
        {
            RdnAttributeTypeAndValue attr = (RdnAttributeTypeAndValue)e.nextElement();
    
            if (attr.getType().equals(type))
                return attr;
        }

        return null;
    }

    /**
     * Return the first attribute of the vector of attributes.
     * 
     * @return the first attribute.
     */
    public RdnAttributeTypeAndValue getFirst()
    {
        return (RdnAttributeTypeAndValue)attributes.elementAt(0);
    }

    /**
     * Compares two relative DNs. They are equal if they have the same
     * number of attributes and the attributes are equal in order.
     * 
     * @param obj the object to compare to.
     * @return <code>true</code> if both objects represent the
     *         same relative DN; <code>false</code> otherwise.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (!(obj instanceof RelativeDistinguishedName))
            return false;

        RelativeDistinguishedName rdn = (RelativeDistinguishedName)obj;
        int count = attributes.size();

        if (count != rdn.attributes.size())
            return false;

        for (int i = 0; i < count; ++i)
        {
            if (!((RdnAttributeTypeAndValue)attributes.elementAt(i)).
                  equals((RdnAttributeTypeAndValue)rdn.attributes.elementAt(i)))
                return false;
        }

        return true;
    }

    /**
     * Returns an enumeration of all attributes of this relative DN.
     * 
     * @return an enumeration of the attributes.
     */
    public Enumeration elements()
    {
        return attributes.elements();
    }

    /**
     * Extracts the attributes of a given Asn1Object.
     * 
     * @param object the Asn1Object.
     * @throws CodingException if decoding failed.
     */
    public void decode(Asn1Object object)
           throws CodingException
    {
        int count = object.getComponentCount();

        for (int i = 0; i < count; ++i)
            addAttribute(new RdnAttributeTypeAndValue(object.getComponent(i)));
    }

    /**
     * Adds an already existing AttributeTypeAndValue to this DN.
     *
     * <p>If a matching attribute already exists, it is replaced by the
     * given one.</p>
     * 
     * @param attribute the AttributeTypeAndValue.
     */
    public void addAttribute(RdnAttributeTypeAndValue attribute)
    {
        Asn1ObjectIdentifier otype = attribute.getType();
        int count = attributes.size();

        for (int i = 0; i < count; ++i)
        {
            RdnAttributeTypeAndValue temp =
                (RdnAttributeTypeAndValue)attributes.elementAt(i);

            if (temp.getType().equals(otype))
            {
                attributes.setElementAt(attribute, i);
                return;
            }
        }

        attributes.addElement(attribute);
    }

    /**
     * Adds an OID - value pair.
     *
     * <p>The OID and its value is converted to an AttributeTypeAndValue
     * object.</p>
     * 
     * @param type  the OID.
     * @param value the value belonging to the OID.
     * @see #addAttribute(RdnAttributeTypeAndValue)
     */
    public void addAttribute(Asn1ObjectIdentifier type, Object value)
    {
        this.addAttribute(new RdnAttributeTypeAndValue(type, value));
    }

    /**
     * Returns the formatted relative DN, the attributes joined with "+".
     * 
     * @param useOid passed on to the formatting of each attribute.
     * @return the formatted relative DName.
     */
    public String format(boolean useOid)
    {
        StringBuffer buffer = new StringBuffer();
        Enumeration e = attributes.elements();

        if (e.hasMoreElements())
            buffer.append(((RdnAttributeTypeAndValue)e.nextElement()).format(useOid));

        while (e.hasMoreElements())
        {
            buffer.append("+");
            buffer.append(((RdnAttributeTypeAndValue)e.nextElement()).format(useOid));
        }

        return buffer.toString();
    }

    /**
     * Returns the relative DN formatted with <code>useOid</code> false.
     * 
     * @return the string representation.
     */
    public String toString()
    {
        return format(false);
    }
}
