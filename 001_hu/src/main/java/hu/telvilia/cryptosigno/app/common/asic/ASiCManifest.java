/*
 * Holds a set of named file objects and converts it to and from an XML manifest DOM; each object
 * has content, a content type and a digest entry. Objects come in through
 * addObject/addObjectWithDigest, or through parseDocument, which clears the current state and
 * rebuilds it from a document. buildDocument writes the objects out in the order they were added.
 * setFileName derives the manifest id and type from a file name, while parseDocument reads the
 * file name and type from attributes instead. Element names, attribute values and messages are
 * taken by index from encodedStrings, a table filled once at class load by the character masking
 * in decodeString.
 */
package hu.telvilia.cryptosigno.app.common.asic;

import hu.telvilia.cryptosigno.api.ApiXMLException;
import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.api.a2.xml.XmlProvider;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.SignatureInfo;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XMLSignatureFactory;
import hu.telvilia.cryptosigno.api.a2.xml.objects.ManifestObject;
import hu.telvilia.cryptosigno.api.a2.xml.objects.ObjectDigest;
import hu.telvilia.cryptosigno.api.a2.xml.xades.XMLType;
import hu.telvilia.cryptosigno.app.common.CertUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xml.security.utils.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The ASiCManifest class models a typed collection of file objects (file content and associated meta
 * data). An instance of <code>ASiCManifest</code> may be serialized to and deserialized from
 * XML.
 */
public class ASiCManifest
  implements ASiCConstants, ASiCXMLStructure
{
  /**
   * Declared before encodedStrings and the static block so that it is already set when the block
   * logs a failure.
   */
  protected static Log log = LogFactory.getLog(decodeString(decodeChars("")));

  /**
   * Table filled once during class initialisation; every other member refers to its entries only
   * by index, so reordering entries changes element names, attributes and messages throughout the
   * class.
   */
  private static final String[]                           encodedStrings  = {
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
                                                                            };
  
  /**
   * Runs after encodedStrings is filled, because static initialisers run in textual order. It
   * registers a prefix for namespace encodedStrings[15] only when XmlProvider has none yet.
   */
  static
  {
    // Every failure is caught and logged, so a registration problem never stops the class from
    // loading. Later calls to XmlProvider.getPrefix may then return no prefix.
    try
    {
      Throwable error = null;
      // A registration error is kept in error rather than thrown, so the log message below can
      // include the namespace.
      if (XmlProvider.getPrefix(encodedStrings[15]) == null)
      {
        String namespace = encodedStrings[15];
        String prefix = decodeString(decodeChars(""));
        try
        {
          XmlProvider.registerPrefix(namespace, prefix);
        }
        catch (Throwable t)
        {
          error = t;
        }
      }
      if (error != null)
      {
        StringBuffer buf = new StringBuffer();
        buf.append(decodeString(decodeChars(""))).
        append(decodeString(decodeChars("")))
        .append(decodeString(decodeChars(""))).
        append(encodedStrings[15]).append("");
        log.error(buf.toString(), error);
      }
    }
    catch (Throwable error)
    {
      StringBuffer buf = new StringBuffer();
      buf.append(decodeString(decodeChars(""))).
      append(decodeString(decodeChars(""))).append(decodeString(decodeChars(""))).
      append(encodedStrings[15]).append("");
      log.error(buf.toString(), error);
    }
  }

  /**
   * Public, mutable and static, so changing it affects buildDocument for every instance in the
   * process.
   */
  public static boolean INDENTED_XML  = true;

  /**
   * Default id; setFileName and the Document constructor replace it.
   */
  protected String                                        manifestId    = encodedStrings[22];

  protected String                                        fileName      = null;

  /** Manifest type. */
  protected String                                        type;

  /**
   * Keyed and iterated in sorted name order. getObjectNames, describe and getObjectCount rely on
   * this map.
   */
  protected SortedMap<String, ManifestObject>             objectsByName = new TreeMap<String, ManifestObject>();

  /**
   * Keeps names in the order they were first added, with no duplicates. buildDocument writes
   * objects in this order, and getSingleObject reads its first entry.
   */
  protected List<String>                                  objectNames    = new ArrayList<String>();

  /**
   * Given an entry for the same key as objectsByName in every call to addObjectWithDigest.
   */
  protected SortedMap<String, ObjectDigest>               digestsByName = new TreeMap<String, ObjectDigest>();

  /**
   * Set by buildDocument and parseDocument; remains null until one of them runs.
   */
  protected Element                                       rootElement;

  protected String                                        namespaceUri;

  public ASiCManifest()
  {
  }
  
  /**
   * Goes through setFileName, so an unrecognised name throws IllegalArgumentException here.
   */
  public ASiCManifest(String fileName)
  {
    this();
    this.setFileName(fileName);
  }

  /**
   * Simplified constructor that accepts a collection of objects, keyed by file name, as input.
   * 
   * @throws IllegalArgumentException
   */
  public ASiCManifest(SortedMap objects) throws IllegalArgumentException
  {
    this();

    String objectName;

    Set set = objects.keySet();
    Iterator iter = set.iterator();
    while (iter.hasNext())
    {
      objectName = (String) iter.next();
      this.addObject(objectName, (ManifestObject) objects.get(objectName));
    }
  }

  /**
   * Steps run in order: setFileName sets the id and type, a non-null manifestId then overrides the
   * id, and loadDocument replaces the file name (and the type, when the attribute is recognised)
   * with values from the document. The id is not derived again from the parsed file name.
   */
  public ASiCManifest(
      Document doc,
      String manifestId,
      String fileName) throws ApiXMLException
  {
    this();
    if (fileName != null) this.setFileName(fileName);
    if (manifestId != null) this.manifestId = manifestId;
    this.loadDocument(doc);
  }
  
  // -----------------------------------------------------------------------------
  // Manifest attributes

  public String getManifestId()
  {
    return this.manifestId;
  }

  /**
   * Returns the id with encodedStrings[0] removed through Util.Replace.
   */
  public String getBareManifestId()
  {
    if (this.manifestId == null) return null;
    return Util.Replace(manifestId, encodedStrings[0], "");
  }

  /**
   * Returns this Manifest's file name.
   */
  public String getFileName()
  {
    return this.fileName;
  }

  /**
   * Sets this Manifest's file name and derives its id from it. The argument is also inspected for a
   * content type declaration. If found, the corresponding content type becomes the value of this
   * Manifest's type. If a content type cannot be derived from the file name, an IllegalArgumentException
   * is thrown.
   */
  public void setFileName(String fileName)
  {
    if (fileName == null) throw new NullPointerException(encodedStrings[52]);
    if (Util.Empty(fileName)) throw new NullPointerException(encodedStrings[49]);
    // The marker search runs on the name with encodedStrings[0] removed, but the field keeps the
    // caller's original string.
    String n = Util.Replace(new String(fileName), encodedStrings[0], "");
    // The first marker pair is tested first. If a name contains both pairs, it gets type
    // encodedStrings[32] and only the first pair's markers are stripped.
    if ((n.indexOf(encodedStrings[45]) > -1) && (n.indexOf(encodedStrings[55]) > -1))
    {
      n = Util.Replace(Util.Replace(n, encodedStrings[45], ""), encodedStrings[55], "");
      type = encodedStrings[32];
      if (log.isDebugEnabled()) log.debug(encodedStrings[54]);
    }
    else if ((n.indexOf(encodedStrings[46]) > -1) && (n.indexOf(encodedStrings[50]) > -1))
    {
      n = Util.Replace(Util.Replace(n, encodedStrings[46], ""), encodedStrings[50], "");
      type = encodedStrings[26];
      if (log.isDebugEnabled()) log.debug(encodedStrings[53]);
    }
    else throw new IllegalArgumentException(encodedStrings[48]);

    StringBuffer buf = new StringBuffer();
    // The id is encodedStrings[44] + stripped name + encodedStrings[56].
    buf.append(encodedStrings[44]).append(n).append(encodedStrings[56]);

    this.manifestId = buf.toString();
    this.fileName = fileName;
    if (log.isDebugEnabled())
    {
      buf.setLength(0);
      buf.append(encodedStrings[51]).append(fileName).append(encodedStrings[47]);
      buf.append(this.manifestId);
      log.debug(buf.toString());
    }
  }

  public String getType()
  {
    return this.type;
  }

  // -----------------------------------------------------------------------------
  // Adding objects

  /**
   * Adds the specified object to this Manifest, associating it to the specified file name.
   * 
   * @param fileName the file name to associate the object with.
   * @param object the object to add to this Manifest.
   * @throws IllegalArgumentException if no digest can be determined for the file name.
   */
  public void addObject(String fileName, ManifestObject object) throws IllegalArgumentException
  {
    this.addObjectWithDigest(fileName, object, (ObjectDigest) null);
  }

  /**
   * If digest is null, a digest is derived from the file type of fileName: CertUtil.getFileType,
   * then XMLSignatureFactory.lookup, and the value of the returned SignatureInfo becomes the
   * digest content type. If any step yields null, IllegalArgumentException is thrown and nothing
   * is stored.
   */
  public void addObjectWithDigest(
      String fileName,
      ManifestObject object,
      ObjectDigest digest) throws IllegalArgumentException
  {
    ObjectDigest safeDigest = null;
    if (digest != null) safeDigest = digest;
    else
    {
      File f = new File(fileName);
      String fileType = CertUtil.getFileType(f);
      String contentType = null;
      if (fileType != null)
      {
        SignatureInfo sig = XMLSignatureFactory.lookup(fileType);
        if (sig != null) contentType = sig.getValue();
      }
      
      if (contentType == null) throw new IllegalArgumentException(encodedStrings[23] + fileName);
      safeDigest = new ObjectDigest(contentType, (String) null);
    }
    // Re-adding an existing name replaces its object and digest but keeps the name's original
    // position in objectNames.
    if (!this.objectNames.contains(fileName)) this.objectNames.add(fileName);
    this.objectsByName.put(fileName, object);
    this.digestsByName.put(fileName, safeDigest);
  }

  /**
   * Returns the object corresponding to the specified name.
   */
  public ManifestObject getObject(String name)
  {
    // Scans the keys and uses equals, so a null name returns null. A direct TreeMap.get(null) with
    // natural ordering would throw NullPointerException.
    Set set = this.objectsByName.keySet();
    ManifestObject object = null;
    Iterator iter = set.iterator();
    while (iter.hasNext())
    {
      String key = (String) iter.next();
      if (key.equals(name))
      {
        object = this.objectsByName.get(name);
        break;
      }
    }
    return object;
  }

  /**
   * Returns the digest corresponding to the specified name.
   */
  public ObjectDigest getDigest(String name)
  {
    // Same scan as getObject; a null or unknown name returns null.
    Set set = this.digestsByName.keySet();
    ObjectDigest digest = null;
    Iterator iter = set.iterator();
    while (iter.hasNext())
    {
      String key = (String) iter.next();
      if (key.equals(name))
      {
        digest = this.digestsByName.get(name);
        break;
      }
    }
    return digest;
  }

  /**
   * Returns a new list in sorted key order, which can differ from the insertion order that
   * buildDocument and getSingleObject use.
   */
  public List<String> getObjectNames()
  {
    List<String> list = new ArrayList<String>();
    Iterator<String> iter = this.objectsByName.keySet().iterator();
    while (iter.hasNext())
    {
      list.add(iter.next());
    }

    return list;
  }

  /**
   * Throws when there are zero objects or more than one; the message includes the actual count.
   */
  public ManifestObject getSingleObject()
  {
    if (this.getObjectCount() != 1) throw new IllegalArgumentException(encodedStrings[18] + this.getObjectCount());
    return this.getObject(objectNames.get(0));
  }

  /**
   * Returns the number of objects in this Manifest.
   */
  public int getObjectCount()
  {
    return this.objectsByName.size();
  }

  public Document toDocument() throws ApiXMLException
  {
    return this.buildDocument(null);
  }

  /**
   * Converts Manifest to an XML DOM document.
   * 
   * @return An XML Document containing an XML representation of this Manifest.
   * @throws IllegalArgumentException If any of the following is true: no type was specified,
   *         or no objects were added (see addObject()).
   * @throws ApiXMLException If an error is encountered while building the XML document.
   */
  public Document buildDocument(String namespaceUri) throws IllegalArgumentException, ApiXMLException
  {
    this.rootElement = null;
    String objectName;
    ManifestObject object;
    String contentType;
    ObjectDigest digest;
    if (this.getType() == null) throw new IllegalArgumentException(encodedStrings[12]);
    if (this.getObjectCount() == 0) throw new IllegalArgumentException(encodedStrings[8]);
    // With no namespace given, encodedStrings[15] is used, which is the namespace registered by
    // the static block.
    if (namespaceUri == null) this.namespaceUri = encodedStrings[15];
    else this.namespaceUri = namespaceUri;

    Document doc = null;
    Element rootElement;
    Element manifestElement;
    Element objectElement;
    Element mimeElement;
    Element contentElement;

    StringBuffer buf = new StringBuffer();

    try
    {
      doc = Util.GetXMLDocumentHandler().newDocument();
      String prefix = XmlProvider.getPrefix(this.namespaceUri);
      rootElement = XMLType.createElement(doc, this.namespaceUri, encodedStrings[5],
          prefix);
      doc.appendChild(rootElement);
      this.rootElement = rootElement;

      manifestElement = XMLType.createElement(doc, this.namespaceUri, encodedStrings[13], prefix);
      // The newline text nodes are only for readability; when INDENTED_XML is set they are removed
      // again below.
      rootElement.appendChild(doc.createTextNode("\n"));
      rootElement.appendChild(manifestElement);
      rootElement.appendChild(doc.createTextNode("\n"));

      String fileName = new String(this.getFileName());
      // encodedStrings[0] is added in front only when it is missing, so names that already carry
      // it are not doubled. setFileName removed it when deriving the id.
      if (!fileName.startsWith(encodedStrings[0])) fileName = encodedStrings[0] + fileName;
      manifestElement.setAttributeNS(null, encodedStrings[1], fileName);
      manifestElement.setAttributeNS(null, encodedStrings[9], StringCoder.encodeType(this.getType()));

      digest = null;

      int n = this.getObjectCount();
      // Iterates objectNames by index; its size equals getObjectCount because both collections are
      // updated together in addObjectWithDigest.
      for (int i = 0; i < n; i++)
      {
        objectName = this.objectNames.get(i);
        object = this.getObject(objectName);

        objectElement = XMLType.createElement(doc, this.namespaceUri, encodedStrings[2], prefix);
        rootElement.appendChild(objectElement);
        rootElement.appendChild(doc.createTextNode("\n"));

        objectElement.setAttributeNS(null, encodedStrings[1], objectName);

        digest = this.getDigest(objectName);
        // The digest attribute is written only when a digest exists; parseDocument treats a
        // missing attribute as a request to derive the digest from the name.
        if (digest != null) objectElement.setAttributeNS(null, encodedStrings[9], digest.getValue());

        contentType = StringCoder.contentTypeName(object.getContentType());
        if (contentType == null)
        {
          // An unknown content type throws NullPointerException inside the try block, so callers
          // receive it as ApiXMLException.
          throw new NullPointerException(encodedStrings[17] + object.getContentType());
        }
        String data = Base64.encode(object.getContent());
        mimeElement = XMLType.createUnprefixedElement(doc, encodedStrings[14],
            encodedStrings[6]);
        mimeElement.setAttributeNS(null, encodedStrings[7], contentType);
        contentElement = XMLType.createUnprefixedElement(doc, encodedStrings[14],
            encodedStrings[4]);
        contentElement.appendChild(doc.createTextNode(data));
        objectElement.appendChild(doc.createTextNode("\n"));
        objectElement.appendChild(mimeElement);
        objectElement.appendChild(doc.createTextNode("\n"));
        objectElement.appendChild(contentElement);
        objectElement.appendChild(doc.createTextNode("\n"));
      }

      if (log.isDebugEnabled())
      {
        buf.setLength(0);
        buf.append(encodedStrings[10]);
        buf.append(CertUtil.toXmlString(doc));
        log.debug(buf.toString());
      }

      if (INDENTED_XML)
      {
        // Serialises the tree, strips every newline, parses it again and writes it with
        // indentation, so that the newline nodes inserted above do not pile up with the indenter's
        // own whitespace. The returned document is a new instance, and this.rootElement still
        // points into the first, unindented tree.
        doc = CertUtil.
          parseXml(Util.Replace(CertUtil.toXmlString(doc), "\n", ""));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        StringCoder.writeDocument(doc, buffer, true, encodedStrings[3]);
        doc = Util.ReadDocumentFrom(new ByteArrayInputStream(buffer.toByteArray()));

        if (log.isDebugEnabled())
        {
          buf.setLength(0);
          buf.append(encodedStrings[16]);
          buf.append(CertUtil.toXmlString(doc));
          log.debug(buf.toString());
        }
      }

    }
    catch (ApiXMLException ae)
    {
      throw ae;
    }
    catch (Throwable t)
    {
      throw new ApiXMLException(encodedStrings[11], t);
    }
    return doc;
  }

  /**
   * Same as parseDocument(doc, false).
   * 
   * @throws ApiXMLException
   * @see #parseDocument(Document, boolean)
   */
  public void loadDocument(Document doc) throws ApiXMLException
  {
    parseDocument(doc, false);
  }

  /**
   * Parses the specified XML document as a manifest document. The argument document's XML structure is checked
   * for conformance with the syntax of a manifest.
   * 
   * @throws ApiXMLException
   */
  public void parseDocument(Document doc, boolean enforceNS) throws ApiXMLException
  {
    if (doc == null) throw new NullPointerException(ASiCManifest.encodedStrings[37]);
    this.objectsByName = new TreeMap<String, ManifestObject>();
    this.objectNames = new ArrayList<String>();
    this.digestsByName = new TreeMap<String, ObjectDigest>();

    StringBuffer buf = new StringBuffer();

    Element rootElement = doc.getDocumentElement();
    String uri = rootElement.getNamespaceURI();

    // In strict mode the root must be in encodedStrings[15]. Otherwise that namespace or
    // encodedStrings[35] is accepted, and the root's namespace is then used for all manifest and
    // object lookups.
    if (enforceNS && !ASiCManifest.encodedStrings[15].equals(uri))
    {
      buf.setLength(0);
      buf.append(ASiCManifest.encodedStrings[31]).append(uri).append(ASiCManifest.encodedStrings[29])
          .append(ASiCManifest.encodedStrings[15]).append("");
      throw new ApiXMLException(
          buf.
              toString());
    }

    if (!ASiCManifest.encodedStrings[15].equals(uri) && !ASiCManifest.encodedStrings[35].equals(uri))
    {
      throw new ApiXMLException(ASiCManifest.encodedStrings[25] + uri);
    }
    this.namespaceUri = uri;
    this.rootElement = rootElement;

    if (!ASiCManifest.encodedStrings[5].equals(rootElement.getLocalName()))
    {
      buf.setLength(0);
      buf.append(ASiCManifest.encodedStrings[38]).append(ASiCManifest.encodedStrings[5])
          .append(ASiCManifest.encodedStrings[33]).append(rootElement.getLocalName())
          .append("");
      throw new ApiXMLException(buf.
          toString());
    }

    Element manifestElement;
    Element mimeElement;
    Element contentElement;
    Element objectElement;

    String objectName, contentType;
    ManifestObject object;

    int cmpCount, cmpLength, cmpI;
    SortedMap<String, ObjectDigest> digests = null;

    buf.setLength(0);

    try
    {
      cmpCount = ASiCManifest.countChildElements(rootElement, uri,
          ASiCManifest.encodedStrings[13]);
      // The root must have exactly one manifest child; both zero and two or more are rejected.
      if (cmpCount == 0) throw new ApiXMLException(ASiCManifest.encodedStrings[41]);

      if (cmpCount > 1) throw new ApiXMLException(ASiCManifest.encodedStrings[30] + cmpCount + "");

      manifestElement = ASiCManifest.getChildElement(rootElement, uri, ASiCManifest.encodedStrings[13],
          0);
      String attributeName = ASiCManifest.encodedStrings[1];
      String uriVal = manifestElement.getAttributeNS(null, attributeName);
      if (Util.Empty(uriVal)) throw new ApiXMLException(ASiCManifest.encodedStrings[28]);
      // Assigns the field directly rather than through setFileName, so the id and type are not
      // derived from this value.
      this.fileName = uriVal;
      attributeName = ASiCManifest.encodedStrings[9];
      String typeVal = manifestElement.getAttributeNS(null, attributeName);
      // Only two attribute values are recognised. An empty value keeps the type already set, for
      // example by the constructor's setFileName.
      if (ASiCManifest.encodedStrings[24].equals(typeVal)) this.type = ASiCManifest.encodedStrings[32];
      else if (ASiCManifest.encodedStrings[39].equals(typeVal)) this.type = ASiCManifest.encodedStrings[26];
      else if (!Util.Empty(typeVal)) throw new ApiXMLException(ASiCManifest.encodedStrings[36] + typeVal);

      cmpCount = ASiCManifest.countChildElements(rootElement, uri,
          ASiCManifest.encodedStrings[2]);
      if (cmpCount == 0) throw new ApiXMLException(ASiCManifest.encodedStrings[42]);
      digests = new TreeMap<String, ObjectDigest>();
      ObjectDigest digest = null;

      // Children are fetched by index in document order, so objectNames follows the document's
      // order.
      for (int i = 0; i < cmpCount; i++)
      {
        objectElement = ASiCManifest.getChildElement(rootElement, uri, ASiCManifest.encodedStrings[2], i);

        cmpLength = ASiCManifest.countChildElements(objectElement,
            ASiCManifest.encodedStrings[14], ASiCManifest.encodedStrings[6]);
        // Each object needs exactly one child of each of the two element kinds in namespace
        // encodedStrings[14]; any other count is reported in the message.
        if (cmpLength != 1) throw new ApiXMLException(ASiCManifest.encodedStrings[40] + cmpLength + "");

        mimeElement = ASiCManifest.getChildElement(objectElement,
            ASiCManifest.encodedStrings[14], ASiCManifest.encodedStrings[6], 0);

        cmpI = ASiCManifest.countChildElements(objectElement,
            ASiCManifest.encodedStrings[14], ASiCManifest.encodedStrings[4]);
        if (cmpI != 1) throw new ApiXMLException(ASiCManifest.encodedStrings[27] + cmpI + "");
        
        contentElement = ASiCManifest.getChildElement(objectElement,
            ASiCManifest.encodedStrings[14], ASiCManifest.encodedStrings[4], 0);

        attributeName = ASiCManifest.encodedStrings[7];
        contentType = mimeElement.getAttributeNS(null, attributeName);

        byte[] content = Base64.decode(XmlProvider.getText((Node) contentElement));
        String n = ASiCManifest.encodedStrings[1];
        objectName = objectElement.getAttributeNS(null, n);

        if (Util.Empty(objectName)) throw new ApiXMLException(ASiCManifest.encodedStrings[43]);

        attributeName = ASiCManifest.encodedStrings[9];
        String digestValue = objectElement.getAttributeNS(null, attributeName);
        digest = null;
        // An empty digest attribute leaves digest null, so addObjectWithDigest derives one from
        // the object name. If that fails, its IllegalArgumentException reaches the catch-all and
        // becomes ApiXMLException.
        if (!Util.Empty(digestValue)) digest = new ObjectDigest(digestValue, (String) null);

        object = new ManifestObject(StringCoder.parseContentType(contentType),
            content);
        this.addObjectWithDigest(objectName, object, digest);
      }

      // Runs only in strict mode, after all objects are added, so it checks the complete name
      // list.
      if (enforceNS)
      {
        Iterator iter = getObjectNames().iterator();
        String docObjectName;
        while (iter.hasNext())
        {
          docObjectName = (String) iter.next();
          if (docObjectName.indexOf("") > -1)
          {
            buf.setLength(0);
            buf.append(ASiCManifest.encodedStrings[34]).append(docObjectName)
                .append("");
            throw new ApiXMLException(buf.toString());
          }
        }
      }
    }
    catch (ApiXMLException ae)
    {
      throw ae;
    }
    catch (Throwable t)
    {
      throw new ApiXMLException(ASiCManifest.encodedStrings[11], t);
    }
  }

  @Override
  public String toString()
  {
    return this.describe(true);
  }

  /**
   * The argument true appends one numbered line per object, starting at 1, in sorted name order.
   * For example, two objects produce lines numbered 1 and 2.
   */
  public String describe(boolean b)
  {
    StringBuffer buf = new StringBuffer();
    buf.append(ASiCManifest.encodedStrings[20]).append(this.manifestId);
    if (this.fileName != null) buf.append(ASiCManifest.encodedStrings[21]).append(this.fileName);
    if (b)
    {
      Iterator iter = this.objectsByName.keySet().iterator();
      String key;
      ManifestObject v;
      int i = 0;
      while (iter.hasNext())
      {
        key = (String) iter.next();
        v = this.getObject(key);
        buf.append("\n").append(i + 1).append(ASiCManifest.encodedStrings[19]).append(key).append("")
            .append(
          v.toString()).append("");
        i++;
      }
    }

    buf.append("");
    return buf.toString();
  }

  public Element getRootElement() throws ApiXMLException
  {
    return this.rootElement;
  }

  /**
   * Thin wrapper kept private so that every child lookup in parseDocument goes through XmlProvider
   * with a namespace and a zero-based index.
   */
  private static Element getChildElement(
      Element el,
      String ns,
      String localName,
      int index)
  {
    return XmlProvider.getChildElement(el, ns, localName, index);
  }

  private static int countChildElements(
      Node node,
      String ns,
      String localName)
  {
    return XmlProvider.countChildElements(node, ns, localName);
  }

  /**
   * An empty array is returned as it is. Arrays of two or more characters are returned untouched
   * on the first pass of the loop and are masked only later by decodeString.
   */
  private static char[] decodeChars(String string)
  {
    char[] cArray = string.toCharArray();
    if (cArray.length == 0) return cArray;
    int length;
    do
    {
      length = cArray.length;
      if (length >= 2) return cArray;
    }
    while (length == 0);
    // a single character is masked with its own key
    cArray[0] ^= 0x23;
    return cArray;
  }

  /**
   * Works on the array in place. Because XOR is its own inverse, applying the same keys twice
   * restores the input.
   */
  private static String decodeString(char[] cArray)
  {
    int limit = cArray.length;
    if (limit == 0) return "";
    int n = 0;
    // each character is masked with one of five keys, chosen by its position
    do
    {
      int key;
      // The key repeats every five positions. For example, position 7 gives 7 % 5 = 2, so key 24,
      // and position 5 gives 0, so key 123 again.
      switch (n % 5)
      {
        case 0:
          key = 123;
          break;
        case 1:
          key = 20;
          break;
        case 2:
          key = 24;
          break;
        case 3:
          key = 8;
          break;
        default:
          key = 35;
          break;
      }
      cArray[n] = (char) (cArray[n] ^ key);
      n++;
    }
    while (n < limit);
    // intern makes equal results share one String instance across the table.
    return new String(cArray).intern();
  }
}
