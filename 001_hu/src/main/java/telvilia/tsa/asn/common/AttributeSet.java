package telvilia.tsa.asn.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import telvilia.tsa.asn.ASN;
import telvilia.tsa.asn.ASN_1;
import telvilia.tsa.asn.Asn1Object;
import telvilia.tsa.asn.Asn1ObjectIdentifier;
import telvilia.tsa.asn.Asn1Sequence;
import telvilia.tsa.asn.Asn1Set;
import telvilia.tsa.asn.CodingException;
import telvilia.tsa.asn.DerEncoder;

/**
 * A set of attributes that can be encoded as an ASN.1 SET or SEQUENCE.
 */
public class AttributeSet
{
	/**
	 * The type of encoding used when the attributes were decoded.
	 */
	ASN encodingType;

	/**
	 * The encoded form of the attributes.
	 */
	byte[] encoded;

	/**
	 * The Vector that is used when building up the set of attributes.
	 */
	protected Vector attributes = new Vector();
	private static final String[] strings;

	static
	{
		String[] decoded = new String[3];
		char[] work = ""
								.toCharArray();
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
							key = 100;
							break;
						case 1:
							key = 49;
							break;
						case 2:
							key = 27;
							break;
						case 3:
							key = 72;
							break;
						default:
							key = 122;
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
				String part1 = new String(work).intern();
				decoded[0] = part1;
				work = "".toCharArray();
				i = 0;
				for (boolean done2 = (i >= work.length); ; done2 = (i >= work.length))
				{
					if (!done2)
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
									key = 100;
									break;
								case 1:
									key = 49;
									break;
								case 2:
									key = 27;
									break;
								case 3:
									key = 72;
									break;
								default:
									key = 122;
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
						String part2 = new String(work).intern();
						decoded[1] = part2;
						work = "".toCharArray();
						i = 0;
						for (boolean done3 = (i >= work.length); ; done3 = (i >= work.length))
						{
							if (!done3)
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
											key = 100;
											break;
										case 1:
											key = 49;
											break;
										case 2:
											key = 27;
											break;
										case 3:
											key = 72;
											break;
										default:
											key = 122;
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
								break;
							}

						}
						String part3 = new String(work).intern();
						decoded[2] = part3;
						strings = decoded;
						break;
					}

				}
				break;
			}

		}
	}

	/**
	 * Create an attribute set containing the given attributes.
	 *
	 * @param attributes the attributes to be placed in the set.
	 */
	public AttributeSet(Attribute[] attributes)
	{
		this();
		this.addAttributes(attributes);
	}

	/**
	 * Create an attribute set with no encoded form.
	 */
	public AttributeSet()
	{
	}

	/**
	 * Create an attribute set with a byte encoding of the attributes.
	 *
	 * @param encoded a byte array containing the attributes.
	 */
	public AttributeSet(byte[] encoded)
			throws CodingException
	{
		this();
		ASN_1 aIn = new ASN_1(encoded);
		this.decode(aIn.readObject());
		this.encoded = aIn.getEncoded();
	}

	/**
	 * Create an attribute set with an encoding read from a stream.
	 *
	 * @param in an input stream containing the encoded attributes.
	 */
	public AttributeSet(InputStream in)
			throws IOException, CodingException
	{
		this();
		ASN_1 aIn = new ASN_1(in);
		this.decode(aIn.readObject());
		this.encoded = aIn.getEncoded();
	}

	/**
	 * Create an attribute set from a decoded ASN.1 object.
	 *
	 * @param obj the object representing the set of attributes.
	 */
	public AttributeSet(Asn1Object obj)
			throws CodingException
	{
		this();
		this.decode(obj);
	}

	/**
	 * Write a DER encoding of this to the stream; asSequence is passed on to the encoder.
	 */
	public void encodeTo(OutputStream out, boolean asSequence)
			throws IOException
	{
		try
		{
			DerEncoder.encode(this.toAsn1Set(asSequence), out);
		}
		catch (CodingException e)
		{
			throw new IOException(e.toString());
		}
	}

	/**
	 * Write a DER encoding of this as a set.
	 */
	public void encodeAsSet(OutputStream out)
			throws IOException
	{
		try
		{
			if (encoded != null && encodingType.equals(ASN.SET))
			{
				out.write(encoded);

				return;
			}

			DerEncoder.encode(this.toAsn1Set(false), out);
		}
		catch (CodingException e)
		{
			throw new IOException(e.toString());
		}
	}

	/**
	 * Write a DER encoding of this as a sequence.
	 */
	public void encodeAsSequence(OutputStream out)
			throws IOException
	{
		try
		{
			if (encoded != null && encodingType.equals(ASN.SEQUENCE))
			{
				out.write(encoded);

				return;
			}

			DerEncoder.encode(this.toAsn1Sequence(), out);
		}
		catch (CodingException e)
		{
			throw new IOException(e.toString());
		}
	}

	/**
	 * Return this as an ASN.1 Set.
	 */
	public Asn1Set toAsn1Set(boolean asSequence)
			throws CodingException
	{
		return (Asn1Set) ASN.toSet(this.getAttributes(), asSequence);
	}

	/**
	 * Return this as an ASN.1 Set.
	 */
	public Asn1Set toAsn1Set()
			throws CodingException
	{
		return this.toAsn1Set(false);
	}

	/**
	 * Return this as an ASN.1 Sequence.
	 */
	public Asn1Sequence toAsn1Sequence()
			throws CodingException
	{
		return (Asn1Sequence) ASN.toSequence(this.getAttributes());
	}

	/**
	 * Return an array containing the attributes in the set.
	 */
	public Attribute[] getAttributes()
	{
		Attribute[] attr = new Attribute[attributes.size()];

		attributes.copyInto(attr);

		return attr;
	}

	/**
	 * Remove the first attribute in the set that is equal to the given attribute.
	 *
	 * @param attribute the attribute to be removed.
	 * @return true if an attribute was removed, false otherwise.
	 */
	public boolean removeAttribute(Attribute attribute)
	{
		boolean removed = attributes.removeElement(attribute);

		if (removed)
			this.invalidateEncoding();

		return removed;
	}

	/**
	 * Remove all attributes from the attribute set equal to the specified attribute.
	 *
	 * @param attribute the attribute to be removed.
	 * @return true if the attribute was in the set, false otherwise.
	 */
	public boolean removeAllAttributes(Attribute attribute)
	{
		boolean done = false;
		boolean removed = false;

		do
		{
			if (this.removeAttribute(attribute))
				removed = true;
			else
				done = true;
		}
		while (!done);

		return removed;
	}

	/**
	 * Remove the first attribute from the set that is of type attrType.
	 *
	 * @param attrType the object identifier corresponding to the attribute required.
	 * @return the attribute or null if none of the type required are present.
	 */
	public Attribute removeAttributeByType(Asn1ObjectIdentifier attrType)
	{
		Enumeration e = attributes.elements();

		while (e.hasMoreElements())
		{
			Attribute attr = (Attribute) e.nextElement();

			if (attr.getType().equals(attrType))
			{
				attributes.removeElement(attr);

				this.invalidateEncoding();

				return attr;
			}
		}

		return null;
	}

	/**
	 * Remove all the attributes from the set that are of type attrType.
	 *
	 * @param attrType the object identifier corresponding to the attributes required.
	 * @return an array of zero or more attributes of type attrType.
	 */
	public Attribute[] removeAttributesByType(Asn1ObjectIdentifier attrType)
	{
		Vector v = new Vector();
		// iterate over a copy so that removals do not skip elements
		Enumeration e = ((Vector) attributes.clone()).elements();

		while (e.hasMoreElements())
		{
			Attribute attr = (Attribute) e.nextElement();

			if (attr.getType().equals(attrType))
			{
				v.addElement(attr);

				attributes.removeElement(attr);

				this.invalidateEncoding();
			}
		}

		Attribute[] attrs = new Attribute[v.size()];

		v.copyInto(attrs);

		return attrs;
	}

	/**
	 * Insert an attribute into a specific location in the set.
	 *
	 * @param attribute the attribute to be added.
	 * @param index     the location to insert the attribute at.
	 */
	public void insertAttribute(Attribute attribute, int index)
	{
		attributes.insertElementAt(attribute, index);

		this.invalidateEncoding();
	}

	/**
	 * Returns an array of all the attributes of type equal to attrType.
	 *
	 * @param attrType the object identifier corresponding to the attributes required.
	 * @return an array of zero or more attributes of type attrType.
	 */
	public Attribute[] getAttributesByType(Asn1ObjectIdentifier attrType)
	{
		Vector v = new Vector();
		Enumeration e = attributes.elements();

		while (e.hasMoreElements())
		{
			Attribute attr = (Attribute) e.nextElement();

			if (attr.getType().equals(attrType))
			{
				v.addElement(attr);
			}
		}

		Attribute[] attrs = new Attribute[v.size()];

		v.copyInto(attrs);

		return attrs;
	}

	/**
	 * Return the set of Attributes contained in this set of attributes.
	 */
	public Enumeration getAttributeElements()
	{
		return attributes.elements();
	}

	/**
	 * Return the first attribute in the set that is of type attrType.
	 *
	 * @param attrType the object identifier corresponding to the attribute required.
	 * @return an attribute or null if none of the type are present.
	 */
	public Attribute getAttributeByType(Asn1ObjectIdentifier attrType)
	{
		Enumeration e = attributes.elements();

		while (e.hasMoreElements())
		{
			Attribute attr = (Attribute) e.nextElement();

			if (attr.getType().equals(attrType))
			{
				return attr;
			}
		}

		return null;
	}

	private void invalidateEncoding()
	{
		encoded = null;
		encodingType = null;
	}

	private void decode(Asn1Object obj)
			throws CodingException
	{
		if (!obj.isConstructed())
		{
			throw new CodingException(strings[0]);
		}

		encodingType = obj.getAsnType();

		for (int i = 0; i < obj.getComponentCount(); i++)
		{
			attributes.addElement(new Attribute(obj.getComponent(i)));
		}
	}

	/**
	 * Clear all the attributes in the set.
	 */
	public void clear()
	{
		attributes.removeAllElements();

		this.invalidateEncoding();
	}

	/**
	 * Add the attributes in an array to the attribute set.
	 *
	 * @param attrs the array of attributes to be added.
	 */
	public void addAttributes(Attribute[] attrs)
	{
		for (int i = 0; i != attrs.length; i++)
		{
			attributes.addElement(attrs[i]);
		}

		this.invalidateEncoding();
	}

	/**
	 * Add, or replace, an attribute of type oid to the attribute set.
	 *
	 * @param attr    the attribute of type oid.
	 * @param replace set to true if it replaces the first existing attribute of type oid.
	 */
	public void putAttribute(Attribute attr, boolean replace)
	{
		if (replace)
		{
			int i = 0;

			Enumeration e = attributes.elements();

			while (e.hasMoreElements())
			{
				Attribute curr = (Attribute) e.nextElement();

				if (curr.getType().equals(attr.getType()))
				{
					attributes.setElementAt(attr, i);

					this.invalidateEncoding();

					return;
				}
				i++;
			}
		}

		attributes.addElement(attr);

		this.invalidateEncoding();
	}

	/**
	 * Add an attribute of type oid to the attribute set. Attributes can be multivalued.
	 *
	 * @param attr the attribute of type oid to add.
	 */
	public void addAttribute(Attribute attr)
	{
		this.putAttribute(attr, false);
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		Enumeration en = attributes.elements();
		int         i   = 1;

		while (en.hasMoreElements())
		{
			if (i > 1)
				sb.append("\n");
			sb.append(strings[1]);
			sb.append(i++);
			sb.append(strings[2]);
			sb.append(en.nextElement());
		}

		return sb.toString();
	}
}
