/*
 * Renders Bouncy Castle ASN.1 object graphs either as indented text or as a Swing tree of
 * DefaultMutableTreeNode nodes, with an optional step that parses the bytes of DER octet strings
 * as nested ASN.1. The public dumpAsString and dumpAsTree entries unwrap a DEREncodable to its
 * DERObject and hand it to dumpObject or dumpObjectToTree, which dispatch on the concrete type and
 * recurse into sequences, sets and tagged objects. Most labels come from the static strings table.
 * GetOIDDesc turns object identifiers into descriptions through the oidNames map and a fixed chain
 * of table pairs. The static initializer fills strings, indent and oidNames at class load, before
 * any of these methods can read them.
 */
package hu.telvilia.jce.provider.addendum;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERBoolean;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DEREnumerated;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERT61String;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.DERVisibleString;
import org.bouncycastle.asn1.DERUnknownTag;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.BERConstructedOctetString;
import org.bouncycastle.asn1.DERConstructedSequence;
import org.bouncycastle.asn1.BERConstructedSequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.BERSequence;
import org.bouncycastle.asn1.DERConstructedSet;
import org.bouncycastle.asn1.BERSet;
import org.bouncycastle.asn1.BERTaggedObject;
import org.bouncycastle.util.encoders.Hex;

import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Has only static members; in this code its table, indent unit and map are written only by the
 * static initializer, and every method afterwards just reads them.
 */
public class ASN1Dump
{
	/**
	 * Indent unit added once per nesting level; method parameters named indent shadow it, which is
	 * why the code reads it as ASN1Dump.indent.
	 */
	static private String indent;
	/**
	 * Extra identifier descriptions that GetOIDDesc consults before its fixed chain; a raw TreeMap
	 * whose keys and values are both Strings.
	 */
	static private TreeMap oidNames;
	
	/**
	 * Sized 286 because GetOIDDesc reads indices up to 285; indices 0 to 67 serve as labels for
	 * the dumpers, and 68 to 285 serve as identifier and description pairs for GetOIDDesc.
	 */
	static private final String
    strings[] = new String[286];
    					
    /**
     * Runs once when the class is initialized, so the table, indent and map are ready before any
     * static method reads them.
     */
    static
    {
    	// Each entry passes through both decoding steps, prepareChars first and then decodeChars.
    	for (int i = 0; i < strings.length; i++)
    		strings[i] = decodeChars(prepareChars(""));

    	indent = decodeChars(prepareChars(""));

    	// Filled by 80 put calls; a repeated key replaces the earlier description, so the map can
    	// end up with fewer than 80 entries.
    	oidNames = new TreeMap();
    	for (int i = 0; i < 80; i++)
    		oidNames.put(decodeChars(prepareChars("")), decodeChars(prepareChars("")));
    }
    
	/**
	 * Returns the text for obj and everything below it, each line starting with indent and ending
	 * with newline. Constructed types emit a header line and then recurse once per child with
	 * indent plus one ASN1Dump.indent unit, so an element at depth n gets n units. expandASN1 is
	 * passed down unchanged. The branch order matters because several BER classes extend the DER
	 * classes tested after them.
	 */
	static String dumpObject(String indent, DERObject obj, String newline, boolean expandASN1)
	{
    if (obj instanceof ASN1Sequence)
    {
        StringBuffer buffer = new StringBuffer();
        Enumeration e = ((ASN1Sequence)obj).getObjects();
        // Children are indented one unit deeper than this header.
        String tab = indent + ASN1Dump.indent;
        
        buffer.append(indent);
        // BER variants are tested before the DER classes they extend; otherwise a broader branch
        // would match first and print the wrong header.
        if (obj instanceof BERConstructedSequence)
        {
        	buffer.append(strings[16]);
        }
        else if (obj instanceof DERConstructedSequence)
        {
        	buffer.append(strings[34]);
        }
        else if (obj instanceof BERSequence)
        {
        	buffer.append(strings[7]);
        }
        else if (obj instanceof DERSequence)
        {
        	buffer.append(strings[9]);
        }
        else
        {
        	buffer.append(strings[10]);
        }
        buffer.append(newline);

        while (e.hasMoreElements())
        {
            Object o = e.nextElement();

            // A missing element, or one equal to a new DERNull, prints a null line instead of
            // recursing. Elements that are neither DERObject nor null are cast to DEREncodable,
            // and any other type throws ClassCastException there.
            if (o == null || o.equals(new DERNull()))
            {
                buffer.append(tab);
                buffer.append(strings[15]);
                buffer.append(newline);
            }
            else if (o instanceof DERObject)
            {
                buffer.append(dumpObject(tab, (DERObject)o, newline, expandASN1));
            }
            else
            {
                buffer.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), newline, expandASN1));
            }
        }
        return buffer.toString();
    }
    else if (obj instanceof DERTaggedObject)
    {
        StringBuffer buffer = new StringBuffer();
        String tab = indent + ASN1Dump.indent;
        buffer.append(indent);
        // BERTaggedObject extends DERTaggedObject, so it gets its own header only because it is
        // tested first inside this branch.
        if (obj instanceof BERTaggedObject)
        {
        	buffer.append(strings[6]);
        }
        else
        {
        	buffer.append(strings[18]);
        }
        DERTaggedObject o = (DERTaggedObject)obj;
        // The tag number is printed in decimal, so tag 10 shows as 10, unlike unknown tags further
        // down, which print in hex.
        buffer.append(Integer.toString(o.getTagNo()));
        buffer.append("");
        
        // Implicit tags get an extra marker after the number; explicit tags get nothing more here.
        if (!o.isExplicit())
        {
        	buffer.append(strings[35]);
        }
        buffer.append(newline);
        // An empty tagged object gets a placeholder line one level deeper instead of a recursive
        // dump.
        if (o.isEmpty())
        {
        	buffer.append(tab);
        	buffer.append(strings[17]);
        	buffer.append(newline);
        }
        else
        {
        	buffer.append(dumpObject(tab, o.getObject(), newline, expandASN1));
        }
        return buffer.toString();
    }
    else if (obj instanceof DERConstructedSet)
    {
        StringBuffer buffer = new StringBuffer();
        Enumeration e = ((ASN1Set)obj).getObjects();
        String tab = indent + ASN1Dump.indent;
        buffer.append(indent);
        buffer.append(strings[1]);
        buffer.append(newline);
        while (e.hasMoreElements())
        {
            Object o = e.nextElement();
            if (o == null)
            {
                buffer.append(tab);
                buffer.append(strings[15]);
                buffer.append(newline);
            }
            else if (o instanceof DERObject)
            {
                buffer.append(dumpObject(tab, (DERObject)o, newline, expandASN1));
            }
            else
            {
                buffer.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), newline, expandASN1));
            }
        }
        return buffer.toString();
    }
    else if (obj instanceof BERSet)
    {
        StringBuffer buffer = new StringBuffer();
        Enumeration e = ((ASN1Set)obj).getObjects();
        String tab = indent + ASN1Dump.indent;
        buffer.append(indent);
        buffer.append(strings[14]);
        buffer.append(newline);
        
        while (e.hasMoreElements())
        {
            Object o = e.nextElement();
            if (o == null)
            {
                buffer.append(tab);
                buffer.append(strings[15]);
                buffer.append(newline);
            }
            else if (o instanceof DERObject)
            {
                buffer.append(dumpObject(tab, (DERObject)o, newline, expandASN1));
            }
            else
            {
                buffer.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), newline, expandASN1));
            }
        }
        return buffer.toString();
    }
    else if (obj instanceof DERSet)
    {
        StringBuffer buffer = new StringBuffer();
        Enumeration e = ((ASN1Set)obj).getObjects();
        String tab = indent + ASN1Dump.indent;
        buffer.append(indent);
        buffer.append(strings[8]);
        buffer.append(newline);
        while (e.hasMoreElements())
        {
            Object o = e.nextElement();
            if (o == null)
            {
                buffer.append(tab);
                buffer.append(strings[15]);
                buffer.append(newline);
            }
            else if (o instanceof DERObject)
            {
                buffer.append(dumpObject(tab, (DERObject)o, newline, expandASN1));
            }
            else
            {
                buffer.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), newline, expandASN1));
            }
        }
        return buffer.toString();
    }
    else if (obj instanceof DERObjectIdentifier)
    {
        // The identifier is followed by GetOIDDesc's text, which is the empty string for
        // identifiers it does not know.
        String oid = ((DERObjectIdentifier)obj).getId();

        return indent + strings[13] + ((DERObjectIdentifier)obj).getId() + "" + GetOIDDesc(oid) + newline;
    }
    else if (obj instanceof DERBoolean)
    {
        return indent + strings[3] + ((DERBoolean)obj).isTrue() + "" + newline; 
    }
    else if (obj instanceof DERInteger)
    {
        return indent + strings[25] + ((DERInteger)obj).getValue() + "" + newline; 
    }
    else if (obj instanceof BERConstructedOctetString)
    {
        return indent + strings[29] + "" + ((ASN1OctetString)obj).getOctets().length + strings[33] + newline; 
    }
    else if (obj instanceof DEROctetString)
    {
        // Without expansion only the length is shown; with it, the octets are also parsed and
        // dumped as nested ASN.1 under the length line.
        if (!expandASN1)
        	return indent + strings[19] + "" + ((ASN1OctetString)obj).getOctets().length + strings[33] + newline; 
        else
        {
	    	StringBuffer buffer = new StringBuffer();
	    	buffer.append(indent + strings[19] + "" + ((ASN1OctetString)obj).getOctets().length + strings[33] + newline);
    		// readObject is called once, so only the first object in the octets is dumped and any
    		// bytes after it are ignored.
    		ASN1InputStream ais = new ASN1InputStream(((ASN1OctetString)obj).getOctets());
	        DERObject deo = null; 
	        StringBuffer inner = new StringBuffer();
	        
	        // Any Throwable from reading or dumping, such as a payload that is not ASN.1, is
	        // caught and its message appended after the length line, so one bad payload does not
	        // abort the outer dump.
	        try
	        {
		        deo = ais.readObject();
		
		        String tab = indent + ASN1Dump.indent;
		        inner.append(tab + strings[31] + newline);
		        // The nested content is dumped with expansion forced on, so octet strings inside
		        // it are expanded in turn, and the result is bracketed by two table lines at the
		        // same depth.
		        inner.append(dumpObject(tab, deo, newline, true));
		        inner.append(tab + strings[12] + newline);
		        buffer.append(inner);
	        }
	        catch(Throwable re)	{ buffer.append(strings[27] + re.getMessage()); }
	        return buffer.toString();
	    }
    }
    else if (obj instanceof DERBitString)
    {
        // Shows the byte count of the bit string and its unused pad bits; for example, 3 bytes
        // with 4 pad bits carry 3 * 8 - 4 = 20 meaningful bits.
        return indent + strings[24] + "" + ((DERBitString)obj).getBytes().length + strings[11] + ((DERBitString)obj).getPadBits() + strings[33] + newline; 
    }
    else if (obj instanceof DERIA5String)
    {
        // Each string type prints its decoded value between a label for that type and the shared
        // closing entry 26.
        return indent + strings[32] + ((DERIA5String)obj).getString() + strings[26] + newline ; 
    }
    else if (obj instanceof DERUTF8String)
    {
        return indent + strings[21] + ((DERUTF8String)obj).getString() + strings[26] + newline; 
    }
    else if (obj instanceof DERPrintableString)
    {
        return indent + strings[23] + ((DERPrintableString)obj).getString() + strings[26] + newline; 
    }
    else if (obj instanceof DERVisibleString)
    {
        return indent + strings[30] + ((DERVisibleString)obj).getString() + strings[26] + newline; 
    }
    else if (obj instanceof DERBMPString)
    {
        return indent + strings[22] + ((DERBMPString)obj).getString() + strings[26] + newline; 
    }
    else if (obj instanceof DERT61String)
    {
        return indent + strings[2] + ((DERT61String)obj).getString() + strings[26] + newline; 
    }
    else if (obj instanceof DERUTCTime)
    {
        // Both time types print the raw getTime text, not a parsed Date.
        return indent + strings[28] + ((DERUTCTime)obj).getTime() + strings[26] + newline; 
    }
    else if (obj instanceof DERGeneralizedTime)
    {
        return indent + strings[20] + ((DERGeneralizedTime)obj).getTime() + strings[26] + newline; 
    }
    else if (obj instanceof DERUnknownTag)
    {
    	// Unknown tags print the tag number in base 16 followed by the raw contents hex-encoded;
    	// tag 31 shows as 1f, and the bytes 0x0A 0xFF show as 0aff.
    	return (indent + strings[5] + Integer.toString(((DERUnknownTag)obj).getTag(), 16) + " " +
    			new String(Hex.encode(((DERUnknownTag)obj).getData()))) +
    			newline;
    }
    else if (obj instanceof DEREnumerated)
    {
		return (indent + strings[4] + ((DEREnumerated)obj).getValue() + "" + newline); 
    }
    else
    {
    	// Types with no branch of their own, DERNull among them, fall back to their toString.
    	return indent + obj.toString() + newline;
    }
	}
	
	/**
	 * Text overload with octet-string expansion turned off.
	 */
	public static String dumpAsString(
		Object	obj,
		String	newline)
    {
		return dumpAsString(obj, newline, false);
    }
	/**
	 * Text entry point: DERObject and DEREncodable inputs start at an empty indent. Other objects
	 * get entry 0 followed by their toString, and a null obj throws NullPointerException from that
	 * toString call.
	 */
	public static String dumpAsString(
		Object	obj,
		String	newline,
		boolean	expandASN1)
    {
        if (obj instanceof DERObject)
        {
            return dumpObject("", (DERObject)obj, newline, expandASN1);
        }
        else if (obj instanceof DEREncodable)
        {
        	return dumpObject("", ((DEREncodable)obj).getDERObject(), newline, expandASN1);
        }
        else
        {
        	return strings[0] + obj.toString();
        }
    }   

	/**
	 * Adds one node for obj under node, with nodes for its children beneath it for constructed
	 * types, and returns the same kind of text that dumpObject produces. Its local indent is
	 * always empty, so the returned header starts at column zero and only the children are
	 * indented, through dumpObject. For constructed types each child is walked twice: once by
	 * dumpObject for the text and once by a recursive call here for the nodes.
	 */
	static String dumpObjectToTree(DefaultMutableTreeNode node, DERObject obj, boolean expandASN1)
	{
        String indent = "";
        String newline = "\n";
        DefaultMutableTreeNode newNode = null;
        // actualNode starts as the parent and is moved to the new header node in the constructed
        // branches, so child nodes attach beneath the header rather than beside it.
        DefaultMutableTreeNode actualNode = node;
        // Scratch buffer that the leaf branches use to build each node's display text; it is
        // cleared with setLength(0) before use.
        StringBuffer value = new StringBuffer();
        
        
        if (obj instanceof ASN1Sequence)
        {
            StringBuffer buffer = new StringBuffer();
            Enumeration e = ((ASN1Sequence)obj).getObjects();
            String tab = indent + ASN1Dump.indent;
        
            if (obj instanceof BERConstructedSequence)
            {
            	buffer.append(strings[16]);
            }
            else if (obj instanceof DERConstructedSequence)
            {
            	buffer.append(strings[34]);
            }
	        else if (obj instanceof BERSequence)
	        {
	        	buffer.append(strings[7]);
	        }
            else if (obj instanceof DERSequence)
            {
            	buffer.append(strings[9]);
            }
	        else
	        {
	        	buffer.append(strings[10]);
	        }
        
            // prefix is the header without the newline and becomes the first Item argument; entry
            // 58 is passed as the second.
            String prefix = buffer.toString(); 
            buffer.append(newline);

            newNode = new DefaultMutableTreeNode(new Util.Item(prefix, strings[58]));
            node.add(newNode);
            actualNode = newNode;
            
	        while (e.hasMoreElements())
	        {
	            Object o = e.nextElement();

	            if (o == null || o.equals(new DERNull()))
	            {
	                buffer.append(tab);
	                buffer.append(strings[15]);
	                buffer.append(newline);
	                // A null or DERNull child still gets a leaf node of its own, so the tree keeps
	                // one child per element.
	                actualNode.add(new DefaultMutableTreeNode(new Util.Item(strings[15], strings[15])));
	            }
	            else if (o instanceof DERObject)
	            {
	                buffer.append(dumpObject(tab, (DERObject)o, newline, expandASN1));
	                dumpObjectToTree(actualNode, (DERObject)o, expandASN1);
	            }
	            else
	            {
	                buffer.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), newline, expandASN1));
	                dumpObjectToTree(actualNode, ((DEREncodable)o).getDERObject(), expandASN1);
	            }
	        }
	        
	        return buffer.toString();
	    }
	    else if (obj instanceof DERTaggedObject)
	    {
	        StringBuffer buffer = new StringBuffer();
	        String tab = indent + ASN1Dump.indent;
        	if (obj instanceof BERTaggedObject)
        	{
        		buffer.append(strings[6]);
        	}
        	else
        	{
        		buffer.append(strings[18]);
        	}
	        DERTaggedObject o = (DERTaggedObject)obj;
	        buffer.append(Integer.toString(o.getTagNo()));
	        buffer.append("");
        
	        if (!o.isExplicit())
	        {
	        	buffer.append(strings[35]);
	        }
	        else 
	        {
	        	// Unlike dumpObject, explicit tags get a marker here too, so both kinds of tag
	        	// show a suffix in the tree.
	        	buffer.append(strings[63]);
	        }
	        
	        String prefix = buffer.toString();
        	buffer.append(newline);
        	String str = buffer.toString();
        	// When entry 64 is non-empty and the header starts with it, the first argument drops
        	// the header's first four characters. The length guard is needed because startsWith
        	// with an empty string is true for every header.
        	if (strings[64].length() > 0 && str.startsWith(strings[64]))
        		prefix = str.substring(4);

        	// The full header, newline included, is the second argument here, whereas the sequence
        	// branch passes a table entry in that place.
        	newNode = new DefaultMutableTreeNode(new Util.Item(prefix, str));
			node.add(newNode);
			actualNode = newNode;
			
	        if (o.isEmpty())
	        {
	        	buffer.append(tab);
	        	buffer.append(strings[17]);
	        	buffer.append(newline);

				// An empty tagged object still gets one placeholder child, which matches the
				// placeholder line in the text.
				actualNode.add(new DefaultMutableTreeNode(new Util.Item(strings[36], strings[17])));
	        }
	        else
	        {
	        	buffer.append(dumpObject(tab, o.getObject(), newline, expandASN1));
		        dumpObjectToTree(actualNode, o.getObject(), expandASN1);
	        }
	        return buffer.toString();
	    }
	    else if (obj instanceof DERConstructedSet)
	    {
	        StringBuffer buffer = new StringBuffer();
	        Enumeration e = ((ASN1Set)obj).getObjects();
	        String tab = indent + ASN1Dump.indent;
	        buffer.append(strings[1]);
        	String prefix = buffer.toString();
        	buffer.append(newline);

        	// All three set kinds pass entry 44 as the second argument and their own header as the
        	// first.
        	newNode = new DefaultMutableTreeNode(new Util.Item(prefix, strings[44]));
			node.add(newNode);
			actualNode = newNode;
	        while (e.hasMoreElements())
	        {
	            Object o = e.nextElement();
	            if (o == null)
	            {
	                buffer.append(tab);
	                buffer.append(strings[15]);
	                buffer.append(newline);
	                actualNode.add(new DefaultMutableTreeNode(new Util.Item(strings[15], strings[15])));
	            }
	            else if (o instanceof DERObject)
	            {
	                buffer.append(dumpObject(tab, (DERObject)o, newline, expandASN1));
	                dumpObjectToTree(actualNode, (DERObject)o, expandASN1);
	            }
	            else
	            {
	                buffer.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), newline, expandASN1));
	                dumpObjectToTree(actualNode, ((DEREncodable)o).getDERObject(), expandASN1);
	            }
	        }
	        
	        return buffer.toString();
	    }
	    else if (obj instanceof BERSet)
	    {
	        StringBuffer buffer = new StringBuffer();
	        Enumeration e = ((ASN1Set)obj).getObjects();
	        String tab = indent + ASN1Dump.indent;
	        buffer.append(strings[14]);
        	String prefix = buffer.toString();
        	buffer.append(newline);

        	newNode = new DefaultMutableTreeNode(new Util.Item(prefix, strings[44]));
			node.add(newNode);
			actualNode = newNode;
	        
	        while (e.hasMoreElements())
	        {
	            Object o = e.nextElement();
	            if (o == null)
	            {
	                buffer.append(tab);
	                buffer.append(strings[15]);
	                buffer.append(newline);
	                actualNode.add(new DefaultMutableTreeNode(new Util.Item(strings[15], strings[15])));
	            }
	            else if (o instanceof DERObject)
	            {
	                buffer.append(dumpObject(tab, (DERObject)o, newline, expandASN1));
	                dumpObjectToTree(actualNode, (DERObject)o, expandASN1);
	            }
	            else
	            {
	                buffer.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), newline, expandASN1));
	                dumpObjectToTree(actualNode, ((DEREncodable)o).getDERObject(), expandASN1);
	            }
	        }
	        return buffer.toString();
	    }
	    else if (obj instanceof DERSet)
	    {
	        StringBuffer buffer = new StringBuffer();
	        Enumeration e = ((ASN1Set)obj).getObjects();
	        String tab = indent + ASN1Dump.indent;
	        buffer.append(strings[8]);
        	String prefix = buffer.toString();
        	buffer.append(newline);

        	newNode = new DefaultMutableTreeNode(new Util.Item(prefix, strings[44]));
			node.add(newNode);
			actualNode = newNode;
			
	        while (e.hasMoreElements())
	        {
	            Object o = e.nextElement();
	            if (o == null)
	            {
	                buffer.append(tab);
	                buffer.append(strings[15]);
	                buffer.append(newline);
	                actualNode.add(new DefaultMutableTreeNode(new Util.Item(strings[15], strings[15])));
	            }
	            else if (o instanceof DERObject)
	            {
	                buffer.append(dumpObject(tab, (DERObject)o, newline, expandASN1));
	                dumpObjectToTree(actualNode, (DERObject)o, expandASN1);
	            }
	            else
	            {
	                buffer.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), newline, expandASN1));
	                dumpObjectToTree(actualNode, ((DEREncodable)o).getDERObject(), expandASN1);
	            }
	        }
	        return buffer.toString();
	    }
	    else if (obj instanceof DERObjectIdentifier)
	    {
	        String oid = ((DERObjectIdentifier)obj).getId();
	        value.setLength(0);
	        // The display text joins entry 56, the identifier and its description; the bare
	        // identifier is also passed on its own as the third argument.
	        value.append(strings[56]).append(oid).append("").append(GetOIDDesc(oid));
        	newNode = new DefaultMutableTreeNode(new Util.Item(strings[39], value.toString(), oid));
			node.add(newNode);

	        return indent + strings[13] + ((DERObjectIdentifier)obj).getId() + "" + GetOIDDesc(oid) + newline;
	    }
	    else if (obj instanceof DERBoolean)
	    {
	    	String val = "" + ((DERBoolean)obj).isTrue();
	        value.setLength(0);
	        value.append(strings[60]).append(val).append("");
		    // The boolean is passed to the node as the text "true" or "false".
		    newNode = new DefaultMutableTreeNode(new Util.Item(strings[57], value.toString(), val));
			node.add(newNode);
	    	
	        return indent + strings[3] + ((DERBoolean)obj).isTrue() + "" + newline; 
	    }
	    else if (obj instanceof DERInteger)
	    {
	    	String val = "" + ((DERInteger)obj).getValue();
	        value.setLength(0);
	        value.append(strings[46]).append(val).append("");
	        // Integer nodes receive both the decimal string and the BigInteger returned by
	        // getValue.
	        newNode = new DefaultMutableTreeNode(new Util.Item(strings[65], value.toString(), val, ((DERInteger)obj).getValue()));
			node.add(newNode);

			return indent + strings[25] + ((DERInteger)obj).getValue() + "" + newline; 
	    }
	    else if (obj instanceof BERConstructedOctetString)
	    {
	    	String val = "" + ((ASN1OctetString)obj).getOctets().length;
	        value.setLength(0);
	        value.append(strings[42]).append(val).append("");
	        // Octet-string nodes receive the byte count as text and the octets themselves.
	        newNode = new DefaultMutableTreeNode(new Util.Item(strings[29], value.toString(), val, ((ASN1OctetString)obj).getOctets()));
			node.add(newNode);
			
	        return indent + strings[29] + "" + ((ASN1OctetString)obj).getOctets().length + strings[33] + newline; 
	    }
	    else if (obj instanceof DEROctetString)
	    {
	    	String val = "" + ((ASN1OctetString)obj).getOctets().length;
	        value.setLength(0);
	        value.append(strings[42]).append(val).append("");
	        newNode = new DefaultMutableTreeNode(new Util.Item(strings[19], value.toString(), val, ((ASN1OctetString)obj).getOctets()));
			node.add(newNode);

	        // The node is added before any expansion, so it carries only the length and the bytes;
	        // expanded content appears in the returned text and adds no nodes.
	        if (!expandASN1)
	        	return indent + strings[19] + "" + ((ASN1OctetString)obj).getOctets().length + strings[33] + newline; 
	        else
	        {
		        // value is reused for the returned text; the node above already has its own String
		        // from an earlier toString call, so clearing the buffer does not change it.
		        value.setLength(0);
		        value.append(indent + strings[19] + "" + ((ASN1OctetString)obj).getOctets().length + strings[33] + newline);
	    		ASN1InputStream ais = new ASN1InputStream(((ASN1OctetString)obj).getOctets());
		        DERObject deo = null; 
		        StringBuffer inner = new StringBuffer();
		        
		        try
		        {
			        deo = ais.readObject();
			
			        String tab = indent + ASN1Dump.indent;
			        inner.append(tab + strings[31] + newline);
			        inner.append(dumpObject(tab, deo, newline, true));
			        inner.append(tab + strings[12] + newline);
			        value.append(inner);
		        }
		        catch(Throwable re)	{ value.append(strings[27] + re.getMessage()); }
		        return value.toString();
		    }
	    }
	    else if (obj instanceof DERBitString)
	    {
	    	String bytes = "" + ((DERBitString)obj).getBytes().length;
	    	String padBits = "" + ((DERBitString)obj).getPadBits();
	        value.setLength(0);
	        value.append(strings[41]).append("").append(bytes).append("").append(padBits).append("");
	        // The node text holds the byte count and the pad bits, and the node also receives the
	        // raw bytes.
	        newNode = new DefaultMutableTreeNode(new Util.Item(strings[24], value.toString(), bytes, ((DERBitString)obj).getBytes()));
			node.add(newNode);
	    	
	        return indent + strings[24] + "" + ((DERBitString)obj).getBytes().length + strings[11] + ((DERBitString)obj).getPadBits() + strings[33] + newline; 
	    }
	    else if (obj instanceof DERIA5String)
	    {
	    	String val = "" + ((DERIA5String)obj).getString();
	        value.setLength(0);
	        value.append(strings[66]).append(val).append("");
		    newNode = new DefaultMutableTreeNode(new Util.Item(strings[43], value.toString(), val));
			node.add(newNode);

	    	return indent + strings[32] + ((DERIA5String)obj).getString() + strings[26] + newline ; 
	    }
	    else if (obj instanceof DERUTF8String)
	    {
	    	String val = "" + ((DERUTF8String)obj).getString();
	        value.setLength(0);
	        value.append(strings[48]).append(val).append("");
		    newNode = new DefaultMutableTreeNode(new Util.Item(strings[47], value.toString(), val));
			node.add(newNode);

			return indent + strings[21] + ((DERUTF8String)obj).getString() + strings[26] + newline; 
	    }
	    else if (obj instanceof DERPrintableString)
	    {
	    	String val = "" + ((DERPrintableString)obj).getString();
	        value.setLength(0);
	        value.append(strings[67]).append(val).append("");
		    newNode = new DefaultMutableTreeNode(new Util.Item(strings[37], value.toString(), val));
			node.add(newNode);

			return indent + strings[23] + ((DERPrintableString)obj).getString() + strings[26] + newline; 
	    }
	    else if (obj instanceof DERVisibleString)
	    {
	    	String val = "" + ((DERVisibleString)obj).getString();
	        value.setLength(0);
	        value.append(strings[45]).append(val).append("");
		    newNode = new DefaultMutableTreeNode(new Util.Item(strings[59], value.toString(), val));
			node.add(newNode);

	        return indent + strings[30] + ((DERVisibleString)obj).getString() + strings[26] + newline; 
	    }
    	else if (obj instanceof DERBMPString)
    	{
	    	String val = "" + ((DERBMPString)obj).getString();
	        value.setLength(0);
	        value.append(strings[40]).append(val).append("");
		    newNode = new DefaultMutableTreeNode(new Util.Item(strings[62], value.toString(), val));
			node.add(newNode);

	        return indent + strings[22] + ((DERBMPString)obj).getString() + strings[26] + newline; 
	    }
	    else if (obj instanceof DERT61String)
	    {
	    	String val = "" + ((DERT61String)obj).getString();
	        value.setLength(0);
	        value.append(strings[51]).append(val).append("");
		    newNode = new DefaultMutableTreeNode(new Util.Item(strings[53], value.toString(), val));
			node.add(newNode);

	        return indent + strings[2] + ((DERT61String)obj).getString() + strings[26] + newline; 
	    }
	    else if (obj instanceof DERUTCTime)
	    {
	    	String val = "" + ((DERUTCTime)obj).getTime();
	    	Date date = null;
	    	// A UTC time that fails to parse leaves date null; the node still gets the raw text,
	    	// so a malformed time still shows up.
	    	try { date = ((DERUTCTime)obj).getAdjustedDate(); } catch (ParseException ex) { }
	        value.setLength(0);
	        value.append(strings[55]).append(val).append("");
		    newNode = new DefaultMutableTreeNode(new Util.Item(strings[38], value.toString(), val, date));
			node.add(newNode);

	        return indent + strings[28] + ((DERUTCTime)obj).getTime() + strings[26] + newline; 
	    }
	    else if (obj instanceof DERGeneralizedTime)
	    {
	    	String val = "" + ((DERGeneralizedTime)obj).getTime();
	    	Date date = null;
	    	// Same handling as UTC time: on a ParseException the Date argument stays null.
	    	try { date = ((DERGeneralizedTime)obj).getDate(); } catch (ParseException ex) { }
	        value.setLength(0);
	        value.append(strings[61]).append(val).append("");
		    newNode = new DefaultMutableTreeNode(new Util.Item(strings[50], value.toString(), val, date));
			node.add(newNode);

	        return indent + strings[20] + ((DERGeneralizedTime)obj).getTime() + strings[26] + newline; 
	    }
	    else if (obj instanceof DERUnknownTag)
	    {
	    	// The hex tag number goes both into the display text and into the third argument; the
	    	// raw data reaches the node only as the fourth argument and is not put into its text.
	    	String val = Integer.toString(((DERUnknownTag)obj).getTag(), 16);
	        value.setLength(0);
	        value.append(strings[5]).append(val);
		    newNode = new DefaultMutableTreeNode(new Util.Item(strings[52], value.toString(), val, ((DERUnknownTag)obj).getData()));
			node.add(newNode);
			
	    	return (indent + strings[5] + Integer.toString(((DERUnknownTag)obj).getTag(), 16) + " " +
	    			new String(Hex.encode(((DERUnknownTag)obj).getData()))) +
	    			newline;
	    }
	    else if (obj instanceof DEREnumerated)
	    {
	    	String val = "" + ((DEREnumerated)obj).getValue();
	        value.setLength(0);
	        value.append(strings[54]).append(val).append("");
		    newNode = new DefaultMutableTreeNode(new Util.Item(strings[49], value.toString(), val, ((DEREnumerated)obj).getValue()));
			node.add(newNode);

			return (indent + strings[4] + ((DEREnumerated)obj).getValue() + "" + newline); 
	    }
	    else
	    {
	    	// Types with no branch get an empty first argument, their class name as display text
	    	// and their toString as the value.
	    	String val = "" + obj.toString(); 
	        value.setLength(0);
	        value.append(obj.getClass().getName());
		    newNode = new DefaultMutableTreeNode(new Util.Item("", value.toString(), val));
			node.add(newNode);

			return (indent + obj.toString() + newline);
	    }
	}
	
	/**
	 * Tree overload with octet-string expansion turned off.
	 */
	public static String dumpAsTree(
			DefaultMutableTreeNode	node,
			Object					obj)
	    {
			return dumpAsTree(node, obj, false);
	    }
    
	/**
	 * Tree entry point: attaches obj's node under node and returns its text. Objects that are not
	 * ASN.1 add no node and return entry 0 followed by their toString.
	 */
	public static String dumpAsTree(
			DefaultMutableTreeNode	node,
			Object					obj,
			boolean					expandASN)
    {
        if (obj instanceof DERObject)
        {
            return dumpObjectToTree(node, (DERObject)obj, expandASN);
        }
        else if (obj instanceof DEREncodable)
        {
        	return dumpObjectToTree(node, ((DEREncodable)obj).getDERObject(), expandASN);
        }
        else
        {
        	return strings[0] + obj.toString();
        }
    }
    
    /**
     * Returns a description for an identifier string. A map hit is returned with a leading space;
     * otherwise the first matching pair in the chain below gives its partner entry with no space
     * added, and an unknown identifier gives the empty string.
     */
    public static String GetOIDDesc(String oid)
    {
    	String retval = "";
    	
    	if (oidNames.containsKey(oid))
    		return " " + (String)oidNames.get(oid);
    	
    	// Each test compares against one table entry and picks a fixed partner entry; for example,
    	// a match on entry 109 yields entry 189. Because this is an else-if chain, only the first
    	// equal entry counts if the same identifier appears twice.
    	if (oid.equals(strings[109]))
			retval = strings[189];
    	else if (oid.equals(strings[73]))
    		retval = strings[157];
    	else if (oid.equals(strings[273]))
    		retval = strings[227];
		else if (oid.equals(strings[285]))
	    	retval = strings[222];
		else if (oid.equals(strings[193]))
	    	retval = strings[97];
		else if (oid.equals(strings[178]))
	    	retval = strings[251];
		else if (oid.equals(strings[263]))
	    	retval = strings[163];
		else if (oid.equals(strings[86]))
	    	retval = strings[93];
		else if (oid.equals(strings[198]))
	    	retval = strings[223];
		else if (oid.equals(strings[206]))
	    	retval = strings[202];
		else if (oid.equals(strings[232]))
	    	retval = strings[264];
		else if (oid.equals(strings[226]))
	    	retval = strings[259];
		else if (oid.equals(strings[116]))
	    	retval = strings[279];
		else if (oid.equals(strings[69]))
	    	retval = strings[248];
		else if (oid.equals(strings[118]))
	    	retval = strings[284];
		else if (oid.equals(strings[112]))
	    	retval = strings[221];
		else if (oid.equals(strings[91]))
	    	retval = strings[247];
		else if (oid.equals(strings[230]))
	    	retval = strings[213];
		else if (oid.equals(strings[266]))
	    	retval = strings[119];
		else if (oid.equals(strings[270]))
	    	retval = strings[172];
		else if (oid.equals(strings[215]))
	    	retval = strings[149];
		else if (oid.equals(strings[245]))
	    	retval = strings[143];
		else if (oid.equals(strings[117]))
	    	retval = strings[165];
		else if (oid.equals(strings[277]))
	    	retval = strings[260];
		else if (oid.equals(strings[87]))
	    	retval = strings[205];
		else if (oid.equals(strings[151]))
	    	retval = strings[183];
		else if (oid.equals(strings[256]))
	    	retval = strings[92];
		else if (oid.equals(strings[211]))
	    	retval = strings[103];
		else if (oid.equals(strings[170]))
	    	retval = strings[179];
		else if (oid.equals(strings[201]))
	    	retval = strings[141];
		else if (oid.equals(strings[159]))
	    	retval = strings[105];
		else if (oid.equals(strings[101]))
	    	retval = strings[271];
		else if (oid.equals(strings[276]))
	    	retval = strings[175];
		else if (oid.equals(strings[113]))
	    	retval = strings[243];
		else if (oid.equals(strings[274]))
	    	retval = strings[77];
		else if (oid.equals(strings[181]))
	    	retval = strings[283];
		else if (oid.equals(strings[195]))
	    	retval = strings[128];
		else if (oid.equals(strings[80]))
	    	retval = strings[131];
		else if (oid.equals(strings[240]))
	    	retval = strings[130];
		else if (oid.equals(strings[177]))
	    	retval = strings[188];
		else if (oid.equals(strings[212]))
	    	retval = strings[79];
		else if (oid.equals(strings[155]))
	    	retval = strings[237];
		else if (oid.equals(strings[203]))
	    	retval = strings[217];
		else if (oid.equals(strings[108]))
	    	retval = strings[136];
		else if (oid.equals(strings[219]))
	    	retval = strings[106];
		else if (oid.equals(strings[265]))
	    	retval = strings[272];
		else if (oid.equals(strings[241]))
	    	retval = strings[169];
		else if (oid.equals(strings[120]))
	    	retval = strings[255];
		else if (oid.equals(strings[133]))
	    	retval = strings[191];
		else if (oid.equals(strings[197]))
	    	retval = strings[261];
		else if (oid.equals(strings[138]))
	    	retval = strings[185];
		else if (oid.equals(strings[145]))
	    	retval = strings[280];
		else if (oid.equals(strings[281]))
	    	retval = strings[196];
		else if (oid.equals(strings[194]))
	    	retval = strings[167];
		else if (oid.equals(strings[74]))
	    	retval = strings[154];
		else if (oid.equals(strings[214]))
	    	retval = strings[239];
		else if (oid.equals(strings[153]))
	    	retval = strings[135];
		else if (oid.equals(strings[192]))
	    	retval = strings[225];
		else if (oid.equals(strings[125]))
	    	retval = strings[124];
		else if (oid.equals(strings[238]))
	    	retval = strings[275];
		else if (oid.equals(strings[208]))
	    	retval = strings[262];
		else if (oid.equals(strings[182]))
	    	retval = strings[147];
		else if (oid.equals(strings[190]))
	    	retval = strings[166];
		else if (oid.equals(strings[126]))
	    	retval = strings[220];
		else if (oid.equals(strings[89]))
	    	retval = strings[84];
		else if (oid.equals(strings[139]))
	    	retval = strings[168];
		else if (oid.equals(strings[210]))
	    	retval = strings[85];
		else if (oid.equals(strings[216]))
	    	retval = strings[146];
		else if (oid.equals(strings[90]))
	    	retval = strings[148];
		else if (oid.equals(strings[76]))
	    	retval = strings[173];
		else if (oid.equals(strings[258]))
	    	retval = strings[96];
		else if (oid.equals(strings[218]))
	    	retval = strings[269];
		else if (oid.equals(strings[137]))
	    	retval = strings[252];
		else if (oid.equals(strings[127]))
	    	retval = strings[100];
    	else if (oid.equals(strings[110]))
    		retval = strings[224];
		else if (oid.equals(strings[267]))
	    	retval = strings[98];
		else if (oid.equals(strings[186]))
	    	retval = strings[70];
		else if (oid.equals(strings[104]))
	    	retval = strings[187];
		else if (oid.equals(strings[200]))
	    	retval = strings[278];
		else if (oid.equals(strings[235]))
	    	retval = strings[246];
		else if (oid.equals(strings[242]))
	    	retval = strings[162];
		else if (oid.equals(strings[75]))
	    	retval = strings[115];
		else if (oid.equals(strings[160]))
	    	retval = strings[257];
		else if (oid.equals(strings[83]))
	    	retval = strings[88];
		else if (oid.equals(strings[114]))
	    	retval = strings[250];
		else if (oid.equals(strings[158]))
	    	retval = strings[111];
		else if (oid.equals(strings[234]))
	    	retval = strings[209];
		else if (oid.equals(strings[95]))
	    	retval = strings[233];
		else if (oid.equals(strings[171]))
	    	retval = strings[229];
		else if (oid.equals(strings[129]))
	    	retval = strings[249];
		else if (oid.equals(strings[81]))
	    	retval = strings[122];
		else if (oid.equals(strings[102]))
	    	retval = strings[161];
		else if (oid.equals(strings[152]))
	    	retval = strings[204];
		else if (oid.equals(strings[176]))
	    	retval = strings[254];
		else if (oid.equals(strings[142]))
	    	retval = strings[236];
		else if (oid.equals(strings[94]))
	    	retval = strings[253];
		else if (oid.equals(strings[144]))
	    	retval = strings[99];
		else if (oid.equals(strings[180]))
	    	retval = strings[68];
		else if (oid.equals(strings[72]))
	    	retval = strings[140];
		else if (oid.equals(strings[123]))
	    	retval = strings[231];
		else if (oid.equals(strings[282]))
	    	retval = strings[78];
		else if (oid.equals(strings[164]))
	    	retval = strings[132];
		else if (oid.equals(strings[184]))
	    	retval = strings[244];
		else if (oid.equals(strings[82]))
	    	retval = strings[207];
		else if (oid.equals(strings[121]))
	    	retval = strings[268];
		else if (oid.equals(strings[199]))
	    	retval = strings[156];
		else if (oid.equals(strings[228]))
	    	retval = strings[150];
		else if (oid.equals(strings[107]))
	    	retval = strings[134];
		else if (oid.equals(strings[174]))
	    	retval = strings[71];
		// retval is still the empty string here when no branch matched.
		return retval;    	
    }

    // First step of the string table decoding: a string shorter than two chars gets its first char masked.
    private static char[] prepareChars(String str)
    {
    	char[] chars = str.toCharArray();
    	// Empty input comes back unchanged, with nothing to mask.
    	if (chars.length == 0)
    		return chars;
    	// Arrays of two or more chars skip this step and reach decodeChars unchanged.
    	if (chars.length < 2)
    		chars[0] ^= 0x7b;
    	return chars;
    }

    // Second step of the string table decoding: every char is masked with a five-value rolling key.
    private static String decodeChars(char[] chars)
    {
    	// The early return is needed because the do-while runs its body once before testing, and
    	// would index chars[0] in an empty array.
    	if (chars.length == 0)
    		return "";
    	int i = 0;
    	do
    	{
    		int key;
    		// The key repeats every five positions: index 7 uses 7 % 5 = 2, so key 66, and index
    		// 10 starts over at key 69.
    		switch (i % 5)
    		{
    			case 0:
    				key = 69;
    				break;
    			case 1:
    				key = 4;
    				break;
    			case 2:
    				key = 66;
    				break;
    			case 3:
    				key = 43;
    				break;
    			default:
    				key = 123;
    				break;
    		}
    		// Changes the array in place; prepareChars passes along the new array made by
    		// toCharArray, so the caller's String is not affected.
    		chars[i] ^= key;
    		i++;
    	}
    	while (i < chars.length);
    	// intern returns the pooled instance, so equal decoded strings share one object.
    	return new String(chars).intern();
    }
}
