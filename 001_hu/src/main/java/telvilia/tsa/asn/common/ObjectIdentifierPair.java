package telvilia.tsa.asn.common;

import telvilia.tsa.asn.Asn1Encodable;
import telvilia.tsa.asn.Asn1Object;
import telvilia.tsa.asn.Asn1ObjectIdentifier;
import telvilia.tsa.asn.Asn1Sequence;
import telvilia.tsa.asn.CodingException;

/**
 * An ObjectIdentifier key-value pair.
 */
public class ObjectIdentifierPair implements Asn1Encodable
{
    /**
     * The value.
     */
    Asn1ObjectIdentifier value;
    
    /**
     * The key.
     */
    Asn1ObjectIdentifier type;

    private static final String[] strings;

    /**
     * Creates and returns an empty ObjectIdentifier pair.
     */
    public ObjectIdentifierPair()
    {
    }

    /**
     * Creates an ObjectIdentifier pair from two Asn1ObjectIdentifiers -
     * the key and the value.
     * 
     * @param type  key.
     * @param value value.
     */
    public ObjectIdentifierPair(Asn1ObjectIdentifier type,
                                Asn1ObjectIdentifier value)
    {
        this.type = type;
        this.value = value;
    }

    /**
     * Creates an ObjectIdentifier pair from a valid Asn1Object.
     * 
     * @param object the Asn1Object.
     * @throws CodingException if decoging this object fails.
     */
    public ObjectIdentifierPair(Asn1Object object)
           throws CodingException
    {
        decode(object);
    }

    /**
     * Returns the value.
     * @return the value.
     */
    public Asn1ObjectIdentifier getValue()
    {
        return value;
    }

    /**
     * Returns the key.
     * @return the key.
     */
    public Asn1ObjectIdentifier getType()
    {
        return type;
    }

    /**
     * Decodes the given Asn1Object.
     * 
     * @param object the Asn1Object to decode.
     * @throws CodingException if a component is not an Asn1ObjectIdentifier.
     */
    public void decode(Asn1Object object)
           throws CodingException
    {
        try
        {
            type = (Asn1ObjectIdentifier)object.getComponent(0);
            value = (Asn1ObjectIdentifier)object.getComponent(1);
        }
        catch (ClassCastException cce)
        {
            throw new CodingException(strings[1]);
        }
    }

    /**
     * Returns the encoded Asn1Sequence.
     * 
     * @return the Asn1Object representing this ObjectIdentifier pair.
     */
    public Asn1Object toAsn1Object()
    {
        Asn1Sequence rc = new Asn1Sequence();

        rc.add(type);
        rc.add(value);

        return rc;
    }

    /**
     * Returns a textual representation of this ObjectIdentifier pair.
     * 
     * @return the textual representation.
     */
    public String toString()
    {
        StringBuffer rc = new StringBuffer();

        rc.append(type.getName());
        rc.append(strings[0]);
        rc.append(value.getName());

        return rc.toString();
    }

    /**
     * Reverses the XOR scrambling applied to the string constants.
     *
     * @param text the scrambled text.
     * @return the interned plain text.
     */
    private static String unscramble(String text)
    {
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; ++i)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 69;
                    break;
            }

            chars[i] = (char)(chars[i] ^ key);
        }

        return new String(chars).intern();
    }
    
    static
    {
        strings = new String[]
        {
            unscramble(""),
            unscramble(""),
        };
    }
}
