/*
 * Renders BouncyCastle ASN.1 objects either as indented text or as a Swing tree of
 * DefaultMutableTreeNode items, and can optionally parse the contents of DER octet strings as
 * nested ASN.1. dumpAsString and dumpAsTree unwrap any DEREncodable and hand it to one of two
 * recursive walkers. dumpObject walks sequences, sets and tagged objects and adds one indent per
 * level. dumpToTree adds a node per object under the given parent and also returns
 * dumpObject-style text. Every label comes from the static strings array and indent, which the
 * static initializer transforms in place before any dump method can run. Object identifiers get a
 * description from GetOIDDesc, which checks the oidNames map and then a fixed comparison chain.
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
 * All members are static and the class keeps no per-call state, so results depend only on the
 * arguments and on the tables filled once during class initialization.
 */
public class ASN1Dump
{
    // stored encoded, decoded in place when the class is loaded
    private static final String[] strings = new String[] {
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", ""
    };

    /**
     * Text added once per nesting level: a child's prefix is its parent's prefix plus this value.
     * It stays null until the static block assigns it, and every dump method reads it.
     */
    private static String indent;
    /**
     * Maps an object identifier string to its description for GetOIDDesc. It must be initialized
     * here, above the static block, because Java runs static initializers in textual order and the
     * block fills this map.
     */
    private static TreeMap oidNames = new TreeMap();

    static {
        // Each slot is replaced by the interned result of the transform, so the array serves as
        // both the encoded input and the final lookup table. Every later strings[n] access depends
        // on this loop having finished.
        for (int i = 0; i < strings.length; i++) {
            // toCharBuffer returns a fresh array from String.toCharArray, so decodeString can XOR
            // that array in place without touching the string constant.
            strings[i] = decodeString(toCharBuffer(strings[i]));
        }
        // The indent goes through the same two-step transform as the array entries.
        indent = decodeString(toCharBuffer(""));

        // built-in OID descriptions
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        // A TreeMap with String keys orders them naturally and keeps one entry per key. A later
        // put with an equal key replaces the earlier description, so the last duplicate wins.
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));

        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));

        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));

        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));

        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));

        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));

        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));

        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
        oidNames.put(decodeString(toCharBuffer("")), decodeString(toCharBuffer("")));
    }

    // With Util.fallThrough unset, the labelled type checks below act as an else-if chain
    // and every element of a collection is visited.
    static String dumpObject(String prefix, DERObject obj, String eol, boolean parseInner)
    {
        // The instanceof checks form a chain where the first match wins. A more specific type must
        // therefore be tested before any type it extends, or it would take the broader branch.
        if (obj instanceof ASN1Sequence) {
            StringBuffer sb = new StringBuffer();
            Enumeration e = ((ASN1Sequence)obj).getObjects();
            // Each child is printed one indent deeper than this header. For example, a top-level
            // call with prefix "" gives children the prefix indent and grandchildren indent +
            // indent.
            String tab = prefix + indent;

            sb.append(prefix);
            seqType: {
                // The four label tests run from most to least specific. Each matching test appends
                // its label and leaves the block, so one sequence gets exactly one label.
                if (obj instanceof BERConstructedSequence) {
                    sb.append(strings[10]);
                    if (!Util.fallThrough) {
                        break seqType;
                    }
                }
                if (obj instanceof DERConstructedSequence) {
                    sb.append(strings[9]);
                    if (!Util.fallThrough) {
                        break seqType;
                    }
                }
                if (obj instanceof BERSequence) {
                    sb.append(strings[37]);
                    if (!Util.fallThrough) {
                        break seqType;
                    }
                }
                // A sequence that matches none of the four named classes still reaches the else
                // here and gets strings[60], so every ASN1Sequence gets a label.
                if (obj instanceof DERSequence) {
                    sb.append(strings[6]);
                    if (Util.fallThrough) {
                        sb.append(strings[60]);
                    }
                } else {
                    sb.append(strings[60]);
                }
            }
            // The header line is closed before any child is printed, so the children appear on the
            // lines below it.
            sb.append(eol);
            while (e.hasMoreElements()) {
                Object o = e.nextElement();
                element: {
                    // Comparing with a freshly built DERNull relies on value equality, not
                    // identity. A null element and a NULL element both print the same placeholder
                    // line, and neither is recursed into.
                    if (o == null || o.equals(new DERNull())) {
                        sb.append(tab);
                        sb.append(strings[24]);
                        sb.append(eol);
                        if (!Util.fallThrough) {
                            break element;
                        }
                    }
                    // An element that is already a DERObject is dumped directly. Any other element
                    // is cast to DEREncodable and unwrapped first, and an element that is neither
                    // would throw ClassCastException at that cast.
                    if (o instanceof DERObject) {
                        sb.append(dumpObject(tab, (DERObject) o, eol, parseInner));
                        if (Util.fallThrough) {
                            sb.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                        }
                    } else {
                        sb.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                    }
                }
                // When Util.fallThrough is set, this ends the loop after the first element, so
                // later elements are never printed.
                if (Util.fallThrough) {
                    break;
                }
            }
            // The result holds the header line followed by one or more lines for each element,
            // every line ending with eol.
            return sb.toString();
        }
        else if (obj instanceof DERTaggedObject)
        {
            // A tagged object prints its own header and then its inner object one indent deeper.
            // An empty tagged object prints only a placeholder line instead.
            StringBuffer sb = new StringBuffer();
            String tab = prefix + indent;
            sb.append(prefix);
            // The BER-specific label is chosen first because the DER-tagged branch would otherwise
            // match it too.
            if (obj instanceof BERTaggedObject) {
                sb.append(strings[38]);
                if (Util.fallThrough) {
                    sb.append(strings[36]);
                }
            } else {
                sb.append(strings[36]);
            }
            DERTaggedObject o = (DERTaggedObject)obj;
            // The tag number is written in decimal. For example, a tag number of 3 appends "3" to
            // the label.
            sb.append(Integer.toString(o.getTagNo()));
            sb.append("");
            // The marker is added only for implicit tagging. Explicit tags get no marker in the
            // text dump, whereas dumpToTree adds strings[18] for them.
            if (!o.isExplicit())
                sb.append(strings[61]);
            sb.append(eol);
            // For an empty tagged object the inner object is not fetched or dumped, unless
            // Util.fallThrough is set.
            if (o.isEmpty()) {
                sb.append(tab);
                sb.append(strings[1]);
                sb.append(eol);
                if (Util.fallThrough) {
                    sb.append(dumpObject(tab, o.getObject(), eol, parseInner));
                }
            } else
                sb.append(dumpObject(tab, o.getObject(), eol, parseInner));
            return sb.toString();
        }
        else if (obj instanceof DERConstructedSet)
        {
            // The set branches test only for null, not for DERNull. A NULL element inside a set is
            // therefore recursed into and reaches the final branch, which prints its toString.
            StringBuffer sb = new StringBuffer();
            Enumeration e = ((ASN1Set)obj).getObjects();
            String tab = prefix + indent;
            sb.append(prefix);
            sb.append(strings[22]);
            sb.append(eol);
            while (e.hasMoreElements()) {
                Object o = e.nextElement();
                element: {
                    if (o == null) {
                        sb.append(tab);
                        sb.append(strings[24]);
                        sb.append(eol);
                        if (!Util.fallThrough) {
                            break element;
                        }
                    }
                    if (o instanceof DERObject) {
                        sb.append(dumpObject(tab, (DERObject) o, eol, parseInner));
                        if (Util.fallThrough) {
                            sb.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                        }
                    } else {
                        sb.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                    }
                }
                if (Util.fallThrough) {
                    break;
                }
            }
            return sb.toString();
        } else if (obj instanceof BERSet) {
            StringBuffer sb = new StringBuffer();
            Enumeration e = ((ASN1Set)obj).getObjects();
            String tab = prefix + indent;
            sb.append(prefix);
            sb.append(strings[59]);
            sb.append(eol);
            while (e.hasMoreElements()) {
                Object o = e.nextElement();
                element: {
                    if (o == null) {
                        sb.append(tab);
                        sb.append(strings[24]);
                        sb.append(eol);
                        if (!Util.fallThrough) {
                            break element;
                        }
                    }
                    if (o instanceof DERObject) {
                        sb.append(dumpObject(tab, (DERObject) o, eol, parseInner));
                        if (Util.fallThrough) {
                            sb.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                        }
                    } else {
                        sb.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                    }
                }
                if (Util.fallThrough) {
                    break;
                }
            }
            return sb.toString();
        } else if (obj instanceof DERSet) {
            StringBuffer sb = new StringBuffer();
            Enumeration e = ((ASN1Set)obj).getObjects();
            String tab = prefix + indent;
            sb.append(prefix);
            sb.append(strings[11]);
            sb.append(eol);
            while (e.hasMoreElements()) {
                Object o = e.nextElement();
                element: {
                    if (o == null) {
                        sb.append(tab);
                        sb.append(strings[24]);
                        sb.append(eol);
                        if (!Util.fallThrough) {
                            break element;
                        }
                    }
                    if (o instanceof DERObject) {
                        sb.append(dumpObject(tab, (DERObject) o, eol, parseInner));
                        if (Util.fallThrough) {
                            sb.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                        }
                    } else {
                        sb.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                    }
                }
                if (Util.fallThrough) {
                    break;
                }
            }
            return sb.toString();
        } else if (obj instanceof DERObjectIdentifier) {
            // The dotted identifier from getId is followed by GetOIDDesc's text. A map hit there
            // starts with a space, a hit in the comparison chain does not, and an unknown
            // identifier adds nothing.
            String oid = ((DERObjectIdentifier)obj).getId();
            return prefix + strings[63] + ((DERObjectIdentifier)obj).getId()
                + "" + GetOIDDesc(oid)
                + eol;
        } else if (obj instanceof DERBoolean) {
            // The boolean is appended through string concatenation, so it prints as "true" or
            // "false".
            return prefix + strings[66] + ((DERBoolean)obj).isTrue()
                + "" + eol;
        } else if (obj instanceof DERInteger) {
            // getValue gives a BigInteger, so the full value is printed regardless of size.
            return prefix + strings[3] + ((DERInteger)obj).getValue()
                + "" + eol;
        } else if (obj instanceof BERConstructedOctetString) {
            // Only the byte count is reported for this type, and its contents are never parsed,
            // even when parseInner is true. For example, 300 octets print as 300 between the two
            // labels.
            return prefix + strings[49] + ""
                + ((ASN1OctetString)obj).getOctets().length
                + strings[26] + eol;
        } else if (obj instanceof DEROctetString) {
            // Without parseInner a DER octet string prints as a single line with its length,
            // matching the constructed octet-string form but using label strings[16].
            if (!parseInner) {
                return prefix + strings[16] + ""
                    + ((ASN1OctetString)obj).getOctets().length
                    + strings[26] + eol;
            }
            StringBuffer sb = new StringBuffer();
            sb.append(prefix + strings[16] + ""
                    + ((ASN1OctetString)obj).getOctets().length
                    + strings[26] + eol);
            // The octets are read as an independent ASN.1 stream, which works only when the octet
            // string actually wraps an encoded structure.
            ASN1InputStream asn1 = new ASN1InputStream(((ASN1OctetString)obj).getOctets());
            DERObject dObj = null;
            // The inner dump is built in its own buffer and appended only after it completes. If
            // parsing fails partway, none of the partial inner text reaches the output.
            StringBuffer tmpSB = new StringBuffer();
            try {
                // Only one object is read. Any bytes after the first complete object are not
                // dumped.
                dObj = asn1.readObject();
                String tmpPrefix = prefix + indent;
                tmpSB.append(tmpPrefix + strings[33] + eol);
                // Nested octet strings are always parsed further, whatever the caller passed, so
                // the inner dump recurses as deep as the data allows.
                tmpSB.append(dumpObject(tmpPrefix, dObj, eol, true));
                tmpSB.append(tmpPrefix + strings[13] + eol);
                sb.append(tmpSB);
            } catch (Throwable t) {
                // Any Throwable is caught here, including errors. The failure text is appended
                // without prefix or eol, and a null message is concatenated as "null".
                sb.append(strings[64] + t.getMessage());
            }
            return sb.toString();
        } else if (obj instanceof DERBitString) {
            // The byte length and the count of unused pad bits are both printed. For example, 3
            // bytes with 4 pad bits hold 3 * 8 - 4 = 20 significant bits.
            return prefix + strings[50] + ""
                + ((DERBitString)obj).getBytes().length
                + strings[42] + ((DERBitString)obj).getPadBits()
                + strings[26] + eol;
        } else if (obj instanceof DERIA5String) {
            // The string types in the following branches share one layout: a type-specific opening
            // label from strings, the getString value, and the common closing strings[43].
            return prefix + strings[29]
                + ((DERIA5String)obj).getString()
                + strings[43] + eol;
        } else if (obj instanceof DERUTF8String) {
            return prefix + strings[20]
                + ((DERUTF8String)obj).getString()
                + strings[43] + eol;
        } else if (obj instanceof DERPrintableString) {
            return prefix + strings[52]
                + ((DERPrintableString)obj).getString()
                + strings[43] + eol;
        } else if (obj instanceof DERVisibleString) {
            return prefix + strings[41]
                + ((DERVisibleString)obj).getString()
                + strings[43] + eol;
        } else if (obj instanceof DERBMPString) {
            return prefix + strings[39]
                + ((DERBMPString)obj).getString()
                + strings[43] + eol;
        } else if (obj instanceof DERT61String) {
            return prefix + strings[58]
                + ((DERT61String)obj).getString()
                + strings[43] + eol;
        } else if (obj instanceof DERUTCTime) {
            // getTime gives the time text as the object reports it. No date parsing happens in the
            // text dump.
            return prefix + strings[2]
                + ((DERUTCTime)obj).getTime()
                + strings[43] + eol;
        } else if (obj instanceof DERGeneralizedTime) {
            return prefix + strings[19]
                + ((DERGeneralizedTime)obj).getTime()
                + strings[43] + eol;
        } else if (obj instanceof DERUnknownTag) {
            // The tag is printed in base 16 and the data as hex text. For example, tag 161 prints
            // as "a1", and data bytes 0x01, 0xFF print as "01ff".
            return prefix + strings[27]
                + Integer.toString(((DERUnknownTag)obj).getTag(), 16) + " "
                + new String(Hex.encode(((DERUnknownTag)obj).getData()))
                + eol;
        } else if (obj instanceof DEREnumerated) {
            // The enumerated value is printed like an integer, with its own label strings[4].
            return prefix + strings[4] + ((DEREnumerated)obj).getValue()
                + "" + eol;
        } else  {
            // This branch catches every type not listed above. A null obj also ends up here,
            // because null matches no instanceof test, and then throws NullPointerException at
            // toString.
            return prefix + obj.toString() + eol;
        }
    }

    /**
     * Inner octet-string parsing is off by default.
     */
    public static String dumpAsString(Object obj, String eol) {
        return dumpAsString(obj, eol, false);
    }

    /**
     * The walk starts with an empty prefix, so the outermost object prints at column zero.
     */
    public static String dumpAsString(Object obj, String eol, boolean parseInner) {
        if (obj instanceof DERObject) {
            return dumpObject("", (DERObject) obj, eol, parseInner);
        } else if (obj instanceof DEREncodable) {
            // Any encodable wrapper is unwrapped once with getDERObject, and its DERObject is then
            // dumped.
            return dumpObject("", ((DEREncodable)obj).getDERObject(), eol, parseInner);
        } else  {
            // Input that is not ASN.1 is reported with strings[285] followed by its toString. A
            // null obj throws NullPointerException here.
            return strings[285] + obj.toString();
        }
    }

    /**
     * Adds one node under root for obj and then, recursively, one node per child. It also returns
     * text for obj, and building that text walks each subtree a second time through dumpObject.
     */
    static String dumpToTree(DefaultMutableTreeNode root, DERObject obj, boolean parseInner)
    {
        // The prefix here is always empty and eol is always "\n", whatever the platform. The
        // returned text therefore starts at column zero with Unix line ends, while child lines
        // still get one indent from tab.
        String prefix = "";
        String eol = "\n";
        DefaultMutableTreeNode dmtn = null;
        // A scratch buffer shared by the leaf branches for building node text. Each use resets it
        // with setLength(0).
        StringBuffer sb = new StringBuffer();
        if (obj instanceof ASN1Sequence) {
            StringBuffer sbo = new StringBuffer();
            Enumeration e = ((ASN1Sequence)obj).getObjects();
            String tab = prefix + indent;
            // The label is chosen exactly as in dumpObject, so the tree label and the text header
            // stay the same.
            seqType: {
                if (obj instanceof BERConstructedSequence) {
                    sbo.append(strings[10]);
                    if (!Util.fallThrough) {
                        break seqType;
                    }
                }
                if (obj instanceof DERConstructedSequence) {
                    sbo.append(strings[9]);
                    if (!Util.fallThrough) {
                        break seqType;
                    }
                }
                if (obj instanceof BERSequence) {
                    sbo.append(strings[37]);
                    if (!Util.fallThrough) {
                        break seqType;
                    }
                }
                if (obj instanceof DERSequence) {
                    sbo.append(strings[6]);
                    if (Util.fallThrough) {
                        sbo.append(strings[60]);
                    }
                } else {
                    sbo.append(strings[60]);
                }
            }
            // The label is captured before eol is added, so the node shows it without a line break
            // while the returned text keeps one.
            String label = sbo.toString();
            sbo.append(eol);
            // The sequence node is attached to root before any child is processed, so children can
            // be added to it in enumeration order.
            DefaultMutableTreeNode dmtnParent = new DefaultMutableTreeNode(
                    new Util.Item(label, strings[0])
                    );
            root.add(dmtnParent);
            // From here on dmtn is the node that child entries attach to, while root stays the
            // caller's parent.
            dmtn = dmtnParent;

            while (e.hasMoreElements()) {
                Object o = e.nextElement();
                element: {
                    // A null or NULL element gets a leaf node whose two values are both the
                    // placeholder strings[24].
                    if (o == null || o.equals(new DERNull())) {
                        sbo.append(tab);
                        sbo.append(strings[24]);
                        sbo.append(eol);
                        dmtn.add(new DefaultMutableTreeNode(
                                    new Util.Item(strings[24], strings[24])
                                    )
                                );
                        if (!Util.fallThrough) {
                            break element;
                        }
                    }
                    if (o instanceof DERObject) {
                        // Each child is formatted as text here and added to the tree on the next
                        // line. A grandchild is therefore formatted twice: once by this dumpObject
                        // call and once inside the child's own dumpToTree call.
                        sbo.append(dumpObject(tab, (DERObject) o, eol, parseInner));
                        dumpToTree(dmtn, (DERObject)o, parseInner);
                        if (Util.fallThrough) {
                            sbo.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                            dumpToTree(dmtn, ((DEREncodable)o).getDERObject(), parseInner);
                        }
                    } else {
                        sbo.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                        dumpToTree(dmtn, ((DEREncodable)o).getDERObject(), parseInner);
                    }
                }
                if (Util.fallThrough) {
                    break;
                }
            }
            // Only the text is returned. The tree is built as a side effect on root.
            return sbo.toString();
        }
        else if (obj instanceof DERTaggedObject)
        {
            // The label follows the same BER-before-DER rule as the text dump, with one
            // difference: explicit tags also get strings[18] here.
            StringBuffer sbo = new StringBuffer();
            String tab = prefix + indent;
            if (obj instanceof BERTaggedObject) {
                sbo.append(strings[38]);
                if (Util.fallThrough) {
                    sbo.append(strings[36]);
                }
            } else {
                sbo.append(strings[36]);
            }
            DERTaggedObject o = (DERTaggedObject)obj;
            sbo.append(Integer.toString(o.getTagNo()));
            sbo.append("");
            if (!o.isExplicit()) {
                sbo.append(strings[61]);
                if (Util.fallThrough) {
                    sbo.append(strings[18]);
                }
            } else
                sbo.append(strings[18]);
            // The label is taken before eol, while tstr also holds eol. Both values go into the
            // node.
            String label = sbo.toString();
            sbo.append(eol);
            String tstr = sbo.toString();
            // The length guard is needed because startsWith with an empty prefix is always true,
            // so without it every label would be cut. When the prefix matches, the label becomes
            // tstr from its fifth character onward, including the trailing eol.
            if (strings[54].length() > 0 && tstr.startsWith(strings[54])) {
                label = tstr.substring(4);
            }
            // The tagged node is added before its inner object so that the inner object's node
            // becomes its child.
            DefaultMutableTreeNode dmtnParent = new DefaultMutableTreeNode(
                    new Util.Item(label, tstr)
                    );
            root.add(dmtnParent);
            dmtn = dmtnParent;
            // An empty tagged object gets one leaf built from strings[47] and strings[1], and its
            // inner object is not walked unless Util.fallThrough is set.
            if (o.isEmpty()) {
                sbo.append(tab);
                sbo.append(strings[1]);
                sbo.append(eol);
                dmtn.add(new DefaultMutableTreeNode(
                            new Util.Item(strings[47], strings[1])
                            )
                        );
                if (Util.fallThrough) {
                    sbo.append(dumpObject(tab, o.getObject(), eol, parseInner));
                    dumpToTree(dmtn, o.getObject(), parseInner);
                }
            } else {
                sbo.append(dumpObject(tab, o.getObject(), eol, parseInner));
                dumpToTree(dmtn, o.getObject(), parseInner);
            }
            return sbo.toString();
        }
        else if (obj instanceof DERConstructedSet)
        {
            // The set branches follow the sequence pattern. Each set node is built with
            // strings[31], and only a null element, not a NULL one, gets the placeholder leaf.
            StringBuffer sbo = new StringBuffer();
            Enumeration e = ((ASN1Set)obj).getObjects();
            String tab = prefix + indent;
            sbo.append(strings[22]);
            String label = sbo.toString();
            sbo.append(eol);
            DefaultMutableTreeNode dmtnParent = new DefaultMutableTreeNode(
                    new Util.Item(label, strings[31])
                    );
            root.add(dmtnParent);
            dmtn = dmtnParent;
            while (e.hasMoreElements()) {
                Object o = e.nextElement();
                element: {
                    if (o == null) {
                        sbo.append(tab);
                        sbo.append(strings[24]);
                        sbo.append(eol);
                        dmtn.add(new DefaultMutableTreeNode(
                                    new Util.Item(strings[24], strings[24])
                                    )
                                );
                        if (!Util.fallThrough) {
                            break element;
                        }
                    }
                    if (o instanceof DERObject) {
                        sbo.append(dumpObject(tab, (DERObject) o, eol, parseInner));
                        dumpToTree(dmtn, (DERObject)o, parseInner);
                        if (Util.fallThrough) {
                            sbo.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                            dumpToTree(dmtn, ((DEREncodable)o).getDERObject(), parseInner);
                        }
                    } else {
                        sbo.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                        dumpToTree(dmtn, ((DEREncodable)o).getDERObject(), parseInner);
                    }
                }
                if (Util.fallThrough) {
                    break;
                }
            }
            return sbo.toString();
        } else if (obj instanceof BERSet) {
            StringBuffer sbo = new StringBuffer();
            Enumeration e = ((ASN1Set)obj).getObjects();
            String tab = prefix + indent;
            sbo.append(strings[59]);
            String label = sbo.toString();
            sbo.append(eol);
            DefaultMutableTreeNode dmtnParent = new DefaultMutableTreeNode(
                    new Util.Item(label, strings[31])
                    );
            root.add(dmtnParent);
            dmtn = dmtnParent;
            while (e.hasMoreElements()) {
                Object o = e.nextElement();
                element: {
                    if (o == null) {
                        sbo.append(tab);
                        sbo.append(strings[24]);
                        sbo.append(eol);
                        dmtn.add(new DefaultMutableTreeNode(
                                    new Util.Item(strings[24], strings[24])
                                    )
                                );
                        if (!Util.fallThrough) {
                            break element;
                        }
                    }
                    if (o instanceof DERObject) {
                        sbo.append(dumpObject(tab, (DERObject) o, eol, parseInner));
                        dumpToTree(dmtn, (DERObject)o, parseInner);
                        if (Util.fallThrough) {
                            sbo.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                            dumpToTree(dmtn, ((DEREncodable)o).getDERObject(), parseInner);
                        }
                    } else {
                        sbo.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                        dumpToTree(dmtn, ((DEREncodable)o).getDERObject(), parseInner);
                    }
                }
                if (Util.fallThrough) {
                    break;
                }
            }
            return sbo.toString();
        } else if (obj instanceof DERSet) {
            StringBuffer sbo = new StringBuffer();
            Enumeration e = ((ASN1Set)obj).getObjects();
            String tab = prefix + indent;
            sbo.append(strings[11]);
            String label = sbo.toString();
            sbo.append(eol);
            DefaultMutableTreeNode dmtnParent = new DefaultMutableTreeNode(
                    new Util.Item(label, strings[31])
                    );
            root.add(dmtnParent);
            dmtn = dmtnParent;
            while (e.hasMoreElements()) {
                Object o = e.nextElement();
                element: {
                    if (o == null) {
                        sbo.append(tab);
                        sbo.append(strings[24]);
                        sbo.append(eol);
                        dmtn.add(new DefaultMutableTreeNode(
                                    new Util.Item(strings[24], strings[24])
                                    )
                                );
                        if (!Util.fallThrough) {
                            break element;
                        }
                    }
                    if (o instanceof DERObject) {
                        sbo.append(dumpObject(tab, (DERObject) o, eol, parseInner));
                        dumpToTree(dmtn, (DERObject)o, parseInner);
                        if (Util.fallThrough) {
                            sbo.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                            dumpToTree(dmtn, ((DEREncodable)o).getDERObject(), parseInner);
                        }
                    } else {
                        sbo.append(dumpObject(tab, ((DEREncodable)o).getDERObject(), eol, parseInner));
                        dumpToTree(dmtn, ((DEREncodable)o).getDERObject(), parseInner);
                    }
                }
                if (Util.fallThrough) {
                    break;
                }
            }
            return sbo.toString();
        } else if (obj instanceof DERObjectIdentifier) {
            // The node keeps the bare identifier as its value, while its text adds the description
            // from GetOIDDesc.
            String oid = ((DERObjectIdentifier)obj).getId();
            // Resetting the shared buffer keeps leftover text from an earlier use out of this
            // node's text.
            sb.setLength(0);
            sb.append(strings[7]).append(oid).append("").append(
                    GetOIDDesc(oid));
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[8],
                        sb.toString(), oid)
                    );
            root.add(dmtn);
            return prefix + strings[63] + ((DERObjectIdentifier)obj).getId()
                + "" + GetOIDDesc(oid)
                + eol;
        } else if (obj instanceof DERBoolean) {
            // The value is turned into text once and used both inside the node text and as the
            // node's own value.
            String strValue = "" + ((DERBoolean)obj).isTrue();
            sb.setLength(0);
            sb.append(strings[45]).append(strValue).append("");
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[34],
                        sb.toString(), strValue
                        )
                    );
            root.add(dmtn);
            return prefix + strings[66] + ((DERBoolean)obj).isTrue()
                + "" + eol;
        } else if (obj instanceof DERInteger) {
            // The node carries the BigInteger itself, in addition to its text form, so a caller
            // can read the exact value.
            String strValue = "" + ((DERInteger)obj).getValue();
            sb.setLength(0);
            sb.append(strings[40]).append(strValue).append("");
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[65],
                        sb.toString(), strValue,
                        ((DERInteger)obj).getValue()
                        )
                    );
            root.add(dmtn);
            return prefix + strings[3] + ((DERInteger)obj).getValue()
                + "" + eol;
        } else if (obj instanceof BERConstructedOctetString) {
            // The node value is the length as text, and the raw octets are attached as well.
            String strValue = "" + ((ASN1OctetString)obj).getOctets().length;
            sb.setLength(0);
            sb.append(strings[57]).append(strValue).append("");
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[49],
                        sb.toString(), strValue,
                        ((ASN1OctetString)obj).getOctets()
                        )
                    );
            root.add(dmtn);
            return prefix + strings[49] + ""
                + ((ASN1OctetString)obj).getOctets().length
                + strings[26] + eol;
        } else if (obj instanceof DEROctetString) {
            // The node is added before the parseInner check. Any inner structure found below
            // therefore appears only in the returned text and never as child nodes.
            String strValue = "" + ((ASN1OctetString)obj).getOctets().length;
            sb.setLength(0);
            sb.append(strings[57]).append(strValue).append("");
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[16],
                        sb.toString(), strValue,
                        ((ASN1OctetString)obj).getOctets()
                        )
                    );
            root.add(dmtn);
            if (!parseInner) {
                return prefix + strings[16] + ""
                    + ((ASN1OctetString)obj).getOctets().length
                    + strings[26] + eol;
            }
            // Reusing sb is harmless here because the node already took its text through toString,
            // which produced a separate String.
            sb.setLength(0);
            sb.append(prefix + strings[16] + ""
                    + ((ASN1OctetString)obj).getOctets().length
                    + strings[26] + eol);
            ASN1InputStream asn1 = new ASN1InputStream(((ASN1OctetString)obj).getOctets());
            DERObject dObj = null;
            StringBuffer tmpSB = new StringBuffer();
            try {
                dObj = asn1.readObject();
                String tmpPrefix = prefix + indent;
                tmpSB.append(tmpPrefix + strings[33] + eol);
                tmpSB.append(dumpObject(tmpPrefix, dObj, eol, true));
                tmpSB.append(tmpPrefix + strings[13] + eol);
                sb.append(tmpSB);
            } catch (Throwable t) {
                sb.append(strings[64] + t.getMessage());
            }
            return sb.toString();
        } else if (obj instanceof DERBitString) {
            // The byte length and the pad-bit count are kept as separate strings, and the node
            // holds the byte length plus the raw bytes.
            String strLen = "" + ((DERBitString)obj).getBytes().length;
            String strPad = "" + ((DERBitString)obj).getPadBits();
            sb.setLength(0);
            sb.append(strings[62]).append("").append(strLen).append(
                    "").append(strPad).append("");
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[50],
                        sb.toString(), strLen,
                        ((DERBitString)obj).getBytes()
                        )
                    );
            root.add(dmtn);
            return prefix + strings[50] + ""
                + ((DERBitString)obj).getBytes().length
                + strings[42] + ((DERBitString)obj).getPadBits()
                + strings[26] + eol;
        } else if (obj instanceof DERIA5String) {
            // Each string type gets its own pair of labels, one for the node text and one for the
            // item, and the plain string as its value.
            String strValue  = "" + ((DERIA5String)obj).getString();
            sb.setLength(0);
            sb.append(strings[56]).append(strValue).append("");
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[51],
                        sb.toString(), strValue
                        )
                    );
            root.add(dmtn);
            return prefix + strings[29]
                + ((DERIA5String)obj).getString()
                + strings[43] + eol;
        } else if (obj instanceof DERUTF8String) {
            String strValue  = "" + ((DERUTF8String)obj).getString();
            sb.setLength(0);
            sb.append(strings[12]).append(strValue).append("");
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[28],
                        sb.toString(), strValue
                        )
                    );
            root.add(dmtn);
            return prefix + strings[20]
                + ((DERUTF8String)obj).getString()
                + strings[43] + eol;
        } else if (obj instanceof DERPrintableString) {
            String strValue  = "" + ((DERPrintableString)obj).getString();
            sb.setLength(0);
            sb.append(strings[25]).append(strValue).append("");
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[32],
                        sb.toString(), strValue
                        )
                    );
            root.add(dmtn);
            return prefix + strings[52]
                + ((DERPrintableString)obj).getString()
                + strings[43] + eol;
        } else if (obj instanceof DERVisibleString) {
            String strValue  = "" + ((DERVisibleString)obj).getString();
            sb.setLength(0);
            sb.append(strings[44]).append(strValue).append("");
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[46],
                        sb.toString(), strValue
                        )
                    );
            root.add(dmtn);
            return prefix + strings[41]
                + ((DERVisibleString)obj).getString()
                + strings[43] + eol;
        } else if (obj instanceof DERBMPString) {
            String strValue  = "" + ((DERBMPString)obj).getString();
            sb.setLength(0);
            sb.append(strings[5]).append(strValue).append("");
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[14],
                        sb.toString(), strValue
                        )
                    );
            root.add(dmtn);
            return prefix + strings[39]
                + ((DERBMPString)obj).getString()
                + strings[43] + eol;
        } else if (obj instanceof DERT61String) {
            String strValue  = "" + ((DERT61String)obj).getString();
            sb.setLength(0);
            sb.append(strings[35]).append(strValue).append("");
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[17],
                        sb.toString(), strValue
                        )
                    );
            root.add(dmtn);
            return prefix + strings[58]
                + ((DERT61String)obj).getString()
                + strings[43] + eol;
        } else if (obj instanceof DERUTCTime) {
            // If getAdjustedDate throws ParseException, date stays null and the node is still
            // added, holding only the text form.
            Date date = null;
            String strValue = "" + ((DERUTCTime)obj).getTime();
            try {
                date = ((DERUTCTime)obj).getAdjustedDate();
            } catch (ParseException ignore) {}
            sb.setLength(0);
            sb.append(strings[21]).append(strValue).append("");
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[23],
                        sb.toString(), strValue, date
                        )
                    );
            root.add(dmtn);
            return prefix + strings[2]
                + ((DERUTCTime)obj).getTime()
                + strings[43] + eol;
        } else if (obj instanceof DERGeneralizedTime) {
            // This branch works like the UTC one but calls getDate. A parse failure likewise
            // leaves the date null.
            Date date = null;
            String strValue = "" + ((DERGeneralizedTime)obj).getTime();
            try {
                date = ((DERGeneralizedTime)obj).getDate();
            } catch (ParseException ignore) {}
            sb.setLength(0);
            sb.append(strings[48]).append(strValue).append("");
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[15],
                        sb.toString(), strValue, date
                        )
                    );
            root.add(dmtn);
            return prefix + strings[19]
                + ((DERGeneralizedTime)obj).getTime()
                + strings[43] + eol;
        } else if (obj instanceof DERUnknownTag) {
            // The node value is the tag in base 16, and the raw data bytes are attached. The hex
            // form of the data appears only in the returned text.
            String strValue = Integer.toString(((DERUnknownTag)obj).getTag(), 16);
            sb.setLength(0);
            sb.append(strings[27]).append(strValue);
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[53],
                        sb.toString(), strValue,
                        ((DERUnknownTag)obj).getData()
                        )
                    );
            root.add(dmtn);
            return prefix + strings[27]
                + Integer.toString(((DERUnknownTag)obj).getTag(), 16) + " "
                + new String(Hex.encode(((DERUnknownTag)obj).getData()))
                + eol;
        } else if (obj instanceof DEREnumerated) {
            // The enumerated value is stored both as text and as the object returned by getValue.
            String strValue = "" + ((DEREnumerated)obj).getValue();
            sb.setLength(0);
            sb.append(strings[55]).append(strValue).append("");
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item(strings[30],
                        sb.toString(), strValue,
                        ((DEREnumerated)obj).getValue()
                        )
                    );
            root.add(dmtn);
            return prefix + strings[4] + ((DEREnumerated)obj).getValue()
                + "" + eol;
        } else  {
            // Unlisted types are shown by their class name, with toString as their value and an
            // empty first field.
            String strValue = obj.toString();
            sb.setLength(0);
            sb.append(obj.getClass().getName());
            dmtn = new DefaultMutableTreeNode(
                    new Util.Item("",
                        sb.toString(), strValue
                        )
                    );
            root.add(dmtn);
            return prefix + obj.toString() + eol;
        }
    }

    /**
     * Inner octet-string parsing is off by default.
     */
    public static String dumpAsTree(DefaultMutableTreeNode parent, Object obj) {
        return dumpAsTree(parent, obj, false);
    }

    /**
     * The new nodes go under parent. Nothing is added to the tree for input that is not ASN.1.
     */
    public static String dumpAsTree(DefaultMutableTreeNode parent, Object obj, boolean parseInner) {
        if (obj instanceof DERObject) {
            return dumpToTree(parent, (DERObject) obj, parseInner);
        } else if (obj instanceof DEREncodable) {
            return dumpToTree(parent, ((DEREncodable)obj).getDERObject(), parseInner);
        } else  {
            // For input that is not ASN.1 the result is the same text dumpAsString gives, and a
            // null obj throws NullPointerException.
            return strings[285] + obj.toString();
        }
    }

    /**
     * Returns a description for a dotted identifier, or "" when none is known. The map is checked
     * first, so an identifier present in both the map and the chain gets the map's text.
     */
    public static String GetOIDDesc(String oid){
        String rc = "";
        if (oidNames.containsKey(oid)) {
            // Only descriptions from the map get a leading space. Callers append the result
            // directly after the identifier.
            return " " + oidNames.get(oid);
        } else if (oid.equals(strings[127])) {
            rc = strings[84];
        } else if (oid.equals(strings[192])) {
            rc = strings[177];
        } else if (oid.equals(strings[195])) {
            rc = strings[283];
        } else if (oid.equals(strings[277])) {
            rc = strings[148];
        } else if (oid.equals(strings[68])) {
            rc = strings[203];
        } else if (oid.equals(strings[276])) {
            rc = strings[132];
        } else if (oid.equals(strings[73])) {
            rc = strings[282];
        } else if (oid.equals(strings[161])) {
            rc = strings[142];
        } else if (oid.equals(strings[243])) {
            rc = strings[217];
        } else if (oid.equals(strings[160])) {
            rc = strings[130];
        } else if (oid.equals(strings[279])) {
            rc = strings[170];
        } else if (oid.equals(strings[109])) {
            rc = strings[94] ;
        } else if (oid.equals(strings[209])) {
            rc = strings[196];
        } else if (oid.equals(strings[152])) {
            rc = strings[166];
        } else if (oid.equals(strings[149])) {
            rc = strings[145];
        } else if (oid.equals(strings[266])) {
            rc = strings[137];
        } else if (oid.equals(strings[112])) {
            rc = strings[180];
        } else if (oid.equals(strings[81])) {
            rc = strings[237];
        } else if (oid.equals(strings[226])) {
            rc = strings[116];
        } else if (oid.equals(strings[270])) {
            rc = strings[98];
        } else if (oid.equals(strings[274])) {
            rc = strings[189];
        } else if (oid.equals(strings[235])) {
            rc = strings[118];
        } else if (oid.equals(strings[91])) {
            rc = strings[268];
        } else if (oid.equals(strings[125])) {
            rc = strings[115];
        } else if (oid.equals(strings[213])) {
            rc = strings[172];
        } else if (oid.equals(strings[239])) {
            rc = strings[254];
        } else if (oid.equals(strings[107])) {
            rc = strings[162];
        } else if (oid.equals(strings[74])) {
            rc = strings[193];
        } else if (oid.equals(strings[233])) {
            rc = strings[83];
        } else if (oid.equals(strings[92])) {
            rc = strings[227];
        } else if (oid.equals(strings[99])) {
            rc = strings[191];
        } else if (oid.equals(strings[252])) {
            rc = strings[82];
        } else if (oid.equals(strings[154])) {
            rc = strings[181];
        } else if (oid.equals(strings[128])) {
            rc = strings[249];
        } else if (oid.equals(strings[131])) {
            rc = strings[247];
        } else if (oid.equals(strings[269])) {
            rc = strings[232];
        } else if (oid.equals(strings[250])) {
            rc = strings[150];
        } else if (oid.equals(strings[255])) {
            rc = strings[110];
        } else if (oid.equals(strings[208])) {
            rc = strings[231];
        } else if (oid.equals(strings[97])) {
            rc = strings[122];
        } else if (oid.equals(strings[240])) {
            rc = strings[261];
        } else if (oid.equals(strings[173])) {
            rc = strings[169];
        } else if (oid.equals(strings[281])) {
            rc = strings[89];
        } else if (oid.equals(strings[71])) {
            rc = strings[205];
        } else if (oid.equals(strings[214])) {
            rc = strings[86];
        } else if (oid.equals(strings[134])) {
            rc = strings[171];
        } else if (oid.equals(strings[273])) {
            rc = strings[242];
        } else if (oid.equals(strings[251])) {
            rc = strings[159];
        } else if (oid.equals(strings[88])) {
            rc = strings[121];
        } else if (oid.equals(strings[140])) {
            rc = strings[102];
        } else if (oid.equals(strings[199])) {
            rc = strings[178];
        } else if (oid.equals(strings[219])) {
            rc = strings[248];
        } else if (oid.equals(strings[236])) {
            rc = strings[182];
        } else if (oid.equals(strings[100])) {
            rc = strings[215];
        } else if (oid.equals(strings[153])) {
            rc = strings[141];
        } else if (oid.equals(strings[256])) {
            rc = strings[216];
        } else if (oid.equals(strings[204])) {
            rc = strings[187];
        } else if (oid.equals(strings[101])) {
            rc = strings[263];
        } else if (oid.equals(strings[168])) {
            rc = strings[144];
        } else if (oid.equals(strings[175])) {
            rc = strings[188];
        } else if (oid.equals(strings[241])) {
            rc = strings[198];
        } else if (oid.equals(strings[129])) {
            rc = strings[67];
        } else if (oid.equals(strings[211])) {
            rc = strings[260];
        } else if (oid.equals(strings[206])) {
            rc = strings[228];
        } else if (oid.equals(strings[119])) {
            rc = strings[138];
        } else if (oid.equals(strings[77])) {
            rc = strings[108];
        } else if (oid.equals(strings[244])) {
            rc = strings[258];
        } else if (oid.equals(strings[95])) {
            rc = strings[157];
        } else if (oid.equals(strings[72])) {
            rc = strings[90];
        } else if (oid.equals(strings[85])) {
            rc = strings[135];
        } else if (oid.equals(strings[210])) {
            rc = strings[221];
        } else if (oid.equals(strings[165])) {
            rc = strings[174];
        } else if (oid.equals(strings[104])) {
            rc = strings[185];
        } else if (oid.equals(strings[229])) {
            rc = strings[267];
        } else if (oid.equals(strings[184])) {
            rc = strings[222];
        } else if (oid.equals(strings[212])) {
            rc = strings[78] ;
        } else if (oid.equals(strings[280])) {
            rc = strings[111];
        } else if (oid.equals(strings[225])) {
            rc = strings[230];
        } else if (oid.equals(strings[176])) {
            rc = strings[262];
        } else if (oid.equals(strings[133])) {
            rc = strings[272];
        } else if (oid.equals(strings[87])) {
            rc = strings[156];
        } else if (oid.equals(strings[190])) {
            rc = strings[93];
        } else if (oid.equals(strings[117])) {
            rc = strings[163];
        } else if (oid.equals(strings[139])) {
            rc = strings[105];
        } else if (oid.equals(strings[264])) {
            rc = strings[278];
        } else if (oid.equals(strings[245])) {
            rc = strings[126];
        } else if (oid.equals(strings[143])) {
            rc = strings[224];
        } else if (oid.equals(strings[69])) {
            rc = strings[136];
        } else if (oid.equals(strings[201])) {
            rc = strings[114];
        } else if (oid.equals(strings[218])) {
            rc = strings[155];
        } else if (oid.equals(strings[120])) {
            rc = strings[253];
        } else if (oid.equals(strings[202])) {
            rc = strings[146];
        } else if (oid.equals(strings[123])) {
            rc = strings[238];
        } else if (oid.equals(strings[223])) {
            rc = strings[257];
        } else if (oid.equals(strings[164])) {
            rc = strings[167];
        } else if (oid.equals(strings[124])) {
            rc = strings[265];
        } else if (oid.equals(strings[158])) {
            rc = strings[76];
        } else if (oid.equals(strings[194])) {
            rc = strings[183];
        } else if (oid.equals(strings[113])) {
            rc = strings[271];
        } else if (oid.equals(strings[96])) {
            rc = strings[106];
        } else if (oid.equals(strings[79])) {
            rc = strings[80];
        } else if (oid.equals(strings[284])) {
            rc = strings[75];
        } else if (oid.equals(strings[103])) {
            rc = strings[200];
        } else if (oid.equals(strings[246])) {
            rc = strings[259];
        } else if (oid.equals(strings[275])) {
            rc = strings[147];
        } else if (oid.equals(strings[186])) {
            rc = strings[179];
        } else if (oid.equals(strings[151])) {
            rc = strings[234];
        } else if (oid.equals(strings[197])) {
            rc = strings[70] ;
        } else if (oid.equals(strings[220])) {
            rc = strings[207];
        }

        // rc is still "" when no comparison matched.
        return rc;
    }

    /**
     * Turns the input into a new char array and XORs a one-character array with 26. Empty arrays
     * and arrays of two or more characters are returned unchanged.
     */
    private static char[] toCharBuffer(String str) {
        char[] t = str.toCharArray(), t2 = t;
        // An empty input returns at once, before the loop, so the first-character XOR below never
        // sees an empty array.
        if (t.length == 0)
            return t;
        // For any non-empty input the body runs once. Length two or more returns here, and length
        // one falls through because the loop condition is false.
        do {
            if (t2.length >= 2) {
                return t;
            }
            t = t2;
            t2 = t2.length != 0 ? (t2) : (t);
        } while (t2.length == 0);
        // Only a one-character input reaches this line. decodeString then XORs that same character
        // again, this time with 34.
        t2[0] ^= 26;
        return t;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, then returns the
     * interned String. The keys cycle 34, 55, 5, 124, 26, so index 7 uses the key for 7 % 5 = 2,
     * which is 5.
     */
    private static String decodeString(char[] t) {
        if (t.length == 0)
            return "";
        // t2 serves two purposes: it is the flag that chooses the end check or the transform step,
        // and it also holds each character while it is being transformed.
        int t2, i = t2 = 0;
        char[] t3 = t;
        // A one-character array starts on the transform step and longer arrays start on the end
        // check. Both orders transform every index once before returning.
        if (t.length <= 1)
            t2 = 0;
        else
            t2 = 1;
        // The loop alternates between an end check and one transform step, so index i is
        // transformed only after the check confirms it is in range.
        while (true) {
            if (t2 != 0) {
                // The String is built from t, which t3 aliases, so it contains the transformed
                // characters. intern() makes equal results share one instance.
                if (t3.length <= i)
                    return new String(t).intern();
                t2 = 0;
            } else {
                {
                    t2 = t3[i];
                    // The five-way conditional picks the key from i % 5. Keys repeat every five
                    // characters, whatever the array length.
                    t2 ^= i % 5 == 0 ? 34 :
                            (
                             i % 5 == 1 ? 55 : 
                                (
                                 i % 5 == 2 ? 5 : 
                                    (
                                     i % 5 == 3 ? 124 : 
                                        (
                                         26
                                        )
                                    )
                                )
                            );
                    t3[i] = (char)t2;
                    ++ i;
                    // The array is not empty here, so this always sets the flag back to the end
                    // check before the next index.
                    t2 = t3.length == 0 ? 0 : 1;
                }
            }
        }
    }
}
