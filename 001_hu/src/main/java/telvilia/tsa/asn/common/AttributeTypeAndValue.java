/*
 * Pairs an attribute type OID, set at construction, with an ASN.1 value that decode stores
 * unchanged and toAsn1Object returns as is. getName reports the type's OID string, and toString
 * puts a label, set once when the class loads, in front of the value's text.
 */
package telvilia.tsa.asn.common;

import telvilia.tsa.asn.Asn1Object;
import telvilia.tsa.asn.Asn1ObjectIdentifier;

/**
 * Represents the type of an attribute paired with the value of the attribute.
 */
public class AttributeTypeAndValue
		extends AttributeValue
{
	private Asn1Object value;
	private Asn1ObjectIdentifier attributeType;
	private static final String label;

	static
	{
		char[] work = "".toCharArray();
		int i = 0;
		for (boolean done = (i >= work.length); ; done = (i >= work.length))
		{
			if (!done)
			{
				char[] buf = work;
				int pos = i;
				while (true)
				{
					char c = buf[pos];
					int key;
					switch (i % 5)
					{
						case 0:
							key = 82;
							break;
						case 1:
							key = 9;
							break;
						case 2:
							key = 64;
							break;
						case 3:
							key = 8;
							break;
						default:
							key = 15;
					}
					buf[pos] = (char) (c ^ key);
					i++;
					if ((i = i) != 0)
						break;
					buf = work;
					pos = i;
				}
			}
			else
			{
				String text = new String(work).intern();
				label = text;
				break;
			}

		}
	}

	/**
	 * The value stays null until decode is called, so toString needs decode to have run first.
	 */
	public AttributeTypeAndValue(Asn1ObjectIdentifier attributeType)
	{
		this.attributeType = attributeType;
	}

	@Override
	public String getName()
	{
		return attributeType.getOID();
	}

	@Override
	public Asn1ObjectIdentifier getAttributeType()
	{
		return attributeType;
	}

	/**
	 * Keeps the given object itself without parsing it.
	 */
	@Override
	public void decode(Asn1Object value)
	{
		this.value = value;
	}

	@Override
	public Asn1Object toAsn1Object()
	{
		return value;
	}

	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append(label);
		buf.append(value.toString());
		// Each result ends in a newline.
		buf.append("\n");

		return buf.toString();
	}
}
