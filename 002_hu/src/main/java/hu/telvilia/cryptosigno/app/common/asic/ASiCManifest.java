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
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xml.security.utils.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Helper for ASiC manifests.
 */
public class ASiCManifest implements ASiCConstants, ASiCXMLStructure {

		/** Logger */
		protected static Log log;

		/** Whether the built document is re-indented before it is returned. */
		public static boolean INDENTED_XML;

		/** Information about the objects in the ZIP file keyed by ZIP entry name.
		 * The objects should be in the same ZIP container where the manifest
		 * file will be, which is important when using extended ZIP format.
		 */
		protected SortedMap<String, ManifestObject> objectsByName = new TreeMap<String, ManifestObject> ();

		/** Order of ZIP entries keyed by ZIP entry name.
		 * The objects should be in the same ZIP container where the manifest
		 * file will be, which is important when using extended ZIP format. 
		 */
		protected List<String> objectNames = new ArrayList<String> ();

		/** Descriptor objects keyed by ZIP entry name. */
		protected SortedMap<String, ObjectDigest> descriptionsByName = new TreeMap<String, ObjectDigest> ();

		/** The manifest's reference in the <b>SignedInfo</b>. */
		protected String manifestReference = ASiCManifest.strings[38];

		/** The manifest reference name (this one will stored in the digest type). */
		protected String manifestUri = null;

		/** The namespace the XML document is written in. */
		protected String namespace;

		/** Digest algorithm name. */
		protected String digestAlgorithm;

		/** The root element of this manifest. */
		protected Element rootElement;

		/** Encoded string table. */
		private static final String[] strings = {
			decode (unmask ("")), decode (unmask ("")), decode (unmask ("")), decode (unmask ("")),
			decode (unmask ("")), decode (unmask ("")), decode (unmask ("")), decode (unmask ("")),
			decode (unmask ("")), decode (unmask ("")), decode (unmask ("")), decode (unmask ("")),
			decode (unmask ("")), decode (unmask ("")), decode (unmask ("")), decode (unmask ("")),
			decode (unmask ("")), decode (unmask ("")), decode (unmask ("")), decode (unmask ("")),
			decode (unmask ("")), decode (unmask ("")), decode (unmask ("")), decode (unmask ("")),
			decode (unmask ("")), decode (unmask ("")), decode (unmask ("")), decode (unmask ("")),
			decode (unmask ("")), decode (unmask ("")), decode (unmask ("")), decode (unmask ("")),
			decode (unmask ("")), decode (unmask ("")), decode (unmask ("")), decode (unmask ("")),
			decode (unmask ("")), decode (unmask ("")), decode (unmask ("")), decode (unmask ("")),
			decode (unmask ("")), decode (unmask ("")), decode (unmask ("")), decode (unmask ("")),
			decode (unmask ("")), decode (unmask ("")), decode (unmask ("")), decode (unmask ("")),
			decode (unmask ("")), decode (unmask ("")), decode (unmask ("")), decode (unmask ("")),
			decode (unmask ("")), decode (unmask ("")), decode (unmask ("")), decode (unmask ("")),
			decode (unmask (""))
		};

		static {
			log = LogFactory.getLog (decode (unmask ("")));
			/* Register a prefix for the namespace if none is set yet. */
			try {
				if (XmlProvider.getPrefix (strings[29]) == null) {
					XmlProvider.registerPrefix (strings[29], decode (unmask ("")));
				}
			}catch (Throwable t) {
				StringBuffer buf = new StringBuffer ();
				buf.append (decode (unmask ("")));
				buf.append (decode (unmask ("")));
				buf.append (decode (unmask (""))); buf.append (strings[29]);
				buf.append ("");
				log.error (buf.toString(), t);
			}
			
			INDENTED_XML = true;
		}

		/** Empty constructor. */
		public ASiCManifest () {
			super ();
		}

		/** Constructor.
		 *
		 * @param manifestUri The manifest's reference in the XML.
		 */
		public ASiCManifest (String manifestUri) {
			this ();
			setManifestUri (manifestUri);
		}
		
		/** Constructor.
		 *
		 * @param objects Information about the objects in the ZIP file keyed by ZIP entry name.
		 * @throws IllegalArgumentException The type of an object cannot be determined.
		 */
		public ASiCManifest (SortedMap objects) throws IllegalArgumentException {
			this ();
			Iterator iter = objects.keySet ().iterator ();
			while (iter.hasNext ()) {
				String name = (String) iter.next ();
				ManifestObject object = (ManifestObject) objects.get (name);
				addObject (name, object);
			}
		}

		/** Constructor.
		 *
		 * @param document Document to be loaded onto this object.
		 * @param manifestReference Implicit reference name in <b>SignedInfo</b>.
		 * @param manifestUri Explicit manifest URI, or may be null.
		 * @throws ApiXMLException Cannot load the document.
		 */
		public ASiCManifest (Document document, String manifestReference, String manifestUri) throws ApiXMLException {
			this ();
			if (manifestUri != null) setManifestUri (manifestUri);
			if (manifestReference != null) this.manifestReference = manifestReference;
			loadDocument (document);
		}

		/** Reference the manifest's reference in <b>SignedInfo</b>.
		 *
		 * @return The manifest's reference.
		 */
		public String getManifestReference () {
			return this.manifestReference;
		}

		/** Return the manifest's reference with the marker string removed.
		 *
		 * @return The manifest's id.
		 */
		public String getManifestId () {
			if (this.manifestReference == null) return null;
			return Util.Replace (this.manifestReference, strings[32], "");
		}

		/** Reference the manifest's reference in the <b>Manifest</b> section.
		 *
		 * @return The manifest's reference.
		 */
		public String getManifestUri () {
			return this.manifestUri;
		}

		/** Set the manifest's reference in the <b>Manifest</b> section.
		 *
		 * @param manifestUri Must not be <b>null</b> or blank,
		 * must contain one of the supported digest name markers.
		 */
		public void setManifestUri (String manifestUri) {
			if (manifestUri == null) throw new NullPointerException (strings[56]);
			if (Util.Empty (manifestUri)) throw new NullPointerException (strings[55]);
			String puretag = Util.Replace (new String (manifestUri), strings[32], "");
			if ((puretag.indexOf (strings[48]) > -1) && (puretag.indexOf (strings[45]) > -1)) {
				puretag = Util.Replace (puretag, strings[48], "");
				puretag = Util.Replace (puretag, strings[45], "");
				this.digestAlgorithm = strings[8];
				if (log.isDebugEnabled ())  {
					log.debug (strings[47]);
				}
			} else if ((puretag.indexOf (strings[50]) > -1) && (puretag.indexOf (strings[46]) > -1)) {
				puretag = Util.Replace (puretag, strings[50], "");
				puretag = Util.Replace (puretag, strings[46], "");
				this.digestAlgorithm = strings[12];
				if (log.isDebugEnabled ()) {
					log.debug (strings[54]);
				}
			} else {
				throw new IllegalArgumentException (strings[53]);
			}
			StringBuffer buf = new StringBuffer ();
			buf.append (strings[49]);
			buf.append (puretag);
			buf.append (strings[44]);
			this.manifestReference = buf.toString ();
			this.manifestUri = manifestUri;

			if (log.isDebugEnabled ()) {
				buf.setLength (0);
				buf.append (strings[51]);
				buf.append (this.manifestUri);
				buf.append (strings[52]);
				buf.append (this.manifestReference);
				log.debug (buf.toString ());
			}
		}

		/** Reference the digest algorithm of the manifest. */
		public String getDigestAlgorithm () {
			return this.digestAlgorithm;
		}

		/** Add object to the information manifest.
		 * No descriptor object will be added.
		 *
		 * @param name The name of the object under the manifest.
		 * @param object The object.
		 * @throws IllegalArgumentException The object's type cannot be determined.
		 */
		public void addObject (String name, ManifestObject object) throws IllegalArgumentException {
			this.addObjectWithDescription (name, object, null);
		}

		/** Add object to the information manifest.
		 *
		 * @param name The name of the object under the manifest.
		 * @param object The object.
		 * @param description Object's description or null.
		 * @throws IllegalArgumentException The object's type cannot be determined.
		 */
		public void addObjectWithDescription (String name, ManifestObject object, ObjectDigest description)
		throws IllegalArgumentException {
			if (description == null) {
				// Without a description the entry's type is taken from its name.
				String xadescription = CertUtil.getFileType (new File (name));
				String Itdigest = null;
				if (xadescription != null) {
					SignatureInfo metrics = XMLSignatureFactory.lookup (xadescription);
					if (metrics != null) Itdigest = metrics.getValue ();
				}
				if (Itdigest == null) throw new IllegalArgumentException (strings[43] + name);
				description = new ObjectDigest (Itdigest, null);
			}
			if (! this.objectNames.contains (name)) this.objectNames.add (name);
			this.objectsByName.put (name, object);
			this.descriptionsByName.put (name, description);
		}

		/** Get object by entry name.
		 * @param name The name of the object under the manifest.
		 * @return The object or null. */
		public ManifestObject getObject (String name) {
			ManifestObject res = null;
			Iterator iter = this.objectsByName.keySet ().iterator ();
			while (iter.hasNext ()) 
				if (((String) iter.next ()).equals (name)) {
			      res = this.objectsByName.get (name);
			      break;
				}
			return res;
		}

		/** Get description.
		 * @param name The name of the object under the manifest.
		 * @return The object or null. */
		public ObjectDigest getDescription (String name) {
			ObjectDigest res = null;
			Iterator iter = this.descriptionsByName.keySet ().iterator ();
			while (iter.hasNext ()) 
				if (((String) iter.next ()).equals (name)) {
      			   res = this.descriptionsByName.get (name);
      			   break;
				}
			return res;
		}

		/** Provides the entry names belonging to this manifest. In order.
		 * @return The names of the objects. */
		public List<String> getObjectNames () {
			List<String> res = new ArrayList<String> ();
			Iterator iter = this.objectsByName.keySet ().iterator ();
			while (iter.hasNext ()) 
				res.add ((String) iter.next ());
			return res;
		}

		/** Provide the only object belonging to this manifest.
		 * @return The single object. */
		public ManifestObject getSingleObject () {
			if (this.getObjectCount () != 1)
				throw new IllegalArgumentException (strings[42] + this.getObjectCount ());
			return this.getObject (this.objectNames.get (0));
		}

		/** How much objects do we have in the manifesto.
		 * @return The count of the objects. */
		public int getObjectCount () {
			return this.objectsByName.size ();
		}

		/** Produce the manifest Document object to write.
		 * @return The XML document.
		 * @throws ApiXMLException Cannot build the XML.
		 */
		public Document toDocument () throws ApiXMLException {
			return this.buildDocument (null);
		}

		/** Produce the manifest Document object to write.
		 *
		 * @param namespace Namespace to write the XML with (may be <b>null</b>).
		 * @return The XML document.
		 * @throws IllegalArgumentException Cannot create the requested manifesto.
		 * @throws ApiXMLException Cannot create the XML document.
		 */
		public Document buildDocument (String namespace)
		throws IllegalArgumentException, ApiXMLException {
			Element rootElem = null;
			this.rootElement = null;
			
			// Check
			if (this.getDigestAlgorithm () == null)
				throw new IllegalArgumentException (strings[33]);
			if (this.getObjectCount () == 0)
				throw new IllegalArgumentException (strings[31]);
			if (namespace != null) {
				this.namespace = namespace;
			} else {
				this.namespace = strings[29];
			}

			// Build
			StringBuffer buf = new StringBuffer ();
			try {
				Document result = Util.GetXMLDocumentHandler ().newDocument ();
				String pfix = XmlProvider.getPrefix (this.namespace);
				
				rootElem = XMLType.createElement (result, this.namespace, strings[13], pfix);
				result.appendChild (rootElem);
				this.rootElement = rootElem;
				Element manifestElem = XMLType.createElement (result, this.namespace, strings[24], pfix);
				rootElem.appendChild (result.createTextNode ("\n"));
				rootElem.appendChild (manifestElem);
				rootElem.appendChild (result.createTextNode ("\n"));
				String prefixedUri = new String (this.getManifestUri ());
				if (! prefixedUri.startsWith (strings[32])) prefixedUri = strings[32] + prefixedUri;
				manifestElem.setAttributeNS (null, strings[7], prefixedUri);
				String digestUri = StringCoder.contentTypeName (this.getDigestAlgorithm ());
				manifestElem.setAttributeNS (null, strings[21], digestUri);

				Element fileElem = null;
				int count = this.getObjectCount ();
				for (int idx = 0; idx < count; idx++) {
					String name = this.objectNames.get (idx);
					ManifestObject object = this.getObject (name);
					fileElem = XMLType.createElement (result, this.namespace, strings[3], pfix);
					rootElem.appendChild (fileElem);
					rootElem.appendChild (result.createTextNode ("\n"));
					fileElem.setAttributeNS (null, strings[7], name);
					ObjectDigest objdesc = this.getDescription (name);
					if (objdesc != null) fileElem.setAttributeNS (null, strings[21], objdesc.getValue ());
					String mimetype = StringCoder.contentTypeName (object.getContentType ());
					if (mimetype == null) throw new NullPointerException (strings[36] + object.getContentType ());
					String base64 = Base64.encode (object.getContent ());
					Element transformsElem = XMLType.createUnprefixedElement (result, strings[23], strings[25]);
					
					transformsElem.setAttributeNS (null, strings[18], mimetype);
					Element contentElem = XMLType.createUnprefixedElement (result, strings[23], strings[0]);
					
					contentElem.appendChild (result.createTextNode (base64));
					fileElem.appendChild (result.createTextNode ("\n"));
					fileElem.appendChild (transformsElem);
					fileElem.appendChild (result.createTextNode ("\n"));
					fileElem.appendChild (contentElem);
					fileElem.appendChild (result.createTextNode ("\n"));
				}

				if (log.isDebugEnabled ()) {
					buf.setLength (0);
					buf.append (strings[35]);
					buf.append (CertUtil.toXmlString (result));
					log.debug (buf.toString ());
				}

				if (INDENTED_XML) {
					String xml = CertUtil.toXmlString (result);
					xml = Util.Replace (xml, "\n", "");
					Document stripped = CertUtil.parseXml (xml);
					ByteArrayOutputStream baos = new ByteArrayOutputStream ();
					StringCoder.writeDocument (stripped, baos, true, strings[34]);
					result = Util.ReadDocumentFrom (new ByteArrayInputStream (baos.toByteArray ()));
					if (log.isDebugEnabled ()) {
						buf.setLength (0);
						buf.append (strings[37]);
						buf.append (CertUtil.toXmlString (result));
						log.debug (buf.toString ());
					}
				}
				
				return result;
			}catch (ApiXMLException exc) {
				throw exc;
			}catch (Throwable t) {
				throw new ApiXMLException (strings[16], t);
			}
		}

		/** Load up a manifest object. This is a wrapper for the
		 * <b>loadDocumentChecked</b> call with not checked mode.
		 *
		 * @param document The document to load from.
		 * @throws ApiXMLException Cannot parse the XML document.
		 */
		public void loadDocument (Document document) throws ApiXMLException {
			this.loadDocumentChecked (document, false);
		}

		/** Load up a manifest object, in checked or not-checked mode.
		 *
		 * @param document The document to load from.
		 * @param strict You want to verify it against the standard.
		 * @throws ApiXMLException Cannot parse the XML document.
		 */
		public void loadDocumentChecked (Document document, boolean strict) throws ApiXMLException  {
			// Check
			if (document == null) throw new NullPointerException (strings[17]);

			// Clean up and restart
			this.objectsByName = new TreeMap<String, ManifestObject> ();
			this.objectNames = new ArrayList<String> ();
			this.descriptionsByName = new TreeMap<String, ObjectDigest> ();

			StringBuffer buf = new StringBuffer ();
			Element rootElem = document.getDocumentElement ();
			String loadedNamespace = rootElem.getNamespaceURI ();
			
			if (strict && !strings[29].equals (loadedNamespace)) {
				buf.setLength (0);
				buf.append (strings[26]); buf.append (loadedNamespace); buf.append (strings[9]);
				buf.append (strings[29]);
				buf.append ("");
				throw new ApiXMLException (buf.toString ());
			}
			
			if (!strings[29].equals (loadedNamespace) && !strings[20].equals (loadedNamespace)) {
				throw new ApiXMLException (strings[15] + loadedNamespace);
			}
			this.namespace = loadedNamespace;
			
			this.rootElement = rootElem;
			if (!strings[13].equals (this.rootElement.getLocalName ())) {
				buf.setLength (0);
				buf.append (strings[30]);
				buf.append (strings[13]); buf.append (strings[10]);
				buf.append (this.rootElement.getLocalName ());
				buf.append ("");
				throw new ApiXMLException (buf.toString ());
			}
			buf.setLength (0);
			try {
				rootElem = this.rootElement;
				int manifestElemCount = countElements (rootElem, loadedNamespace, strings[24]);
				if (manifestElemCount == 0) throw new ApiXMLException (strings[22]);
				if (manifestElemCount > 1) throw new ApiXMLException (strings[4] + manifestElemCount + "");
				/*
				 * Load up manifest
				 */
				Element manifestElem = findElement (rootElem, loadedNamespace, strings[24], 0);
				String puretag = manifestElem.getAttributeNS (null, strings[7]);
				if (Util.Empty (puretag)) throw new ApiXMLException (strings[14]);
				this.manifestUri = puretag;
				puretag = manifestElem.getAttributeNS (null, strings[21]);
				if (strings[5].equals (puretag)) {
					this.digestAlgorithm = strings[8];
				} else if (strings[28].equals (puretag)) {
					this.digestAlgorithm = strings[12];
				} else if (! Util.Empty (puretag)) {
					throw new ApiXMLException (strings[27] + puretag);
				}
				int objElemCount = countElements (rootElem, loadedNamespace, strings[3]);
				if (objElemCount == 0) throw new ApiXMLException (strings[11]);

				for (int objIndex=0; objIndex < objElemCount; objIndex++) {
					Element objuri = findElement (rootElem, loadedNamespace, strings[3], objIndex);
					int tcElemCount = countElements (objuri, strings[23], strings[25]);
					if (tcElemCount != 1) throw new ApiXMLException (strings[2] + tcElemCount + "");
					Element transformsElem = findElement (objuri, strings[23], strings[25], 0);
					int dvalueElemCount = countElements (objuri, strings[23], strings[0]);
					if (dvalueElemCount != 1) throw new ApiXMLException (strings[1] + dvalueElemCount + "");
					Element tcElem = findElement (objuri, strings[23], strings[0], 0);
					String mimetype = transformsElem.getAttributeNS (null, strings[18]);
					/*
					 * Decode the content.
					 */
					byte[] bvalue = Base64.decode (XmlProvider.getText (tcElem));
					String name = objuri.getAttributeNS (null, strings[7]);
					if (Util.Empty (name)) throw new ApiXMLException (strings[19]);
					puretag = objuri.getAttributeNS (null, strings[21]);
					ObjectDigest desc = null;
					if (!Util.Empty (puretag)) desc = new ObjectDigest (puretag, null);
					this.addObjectWithDescription (name, new ManifestObject (StringCoder.parseContentType (mimetype), bvalue), desc);
				}
				if (strict) {
					Iterator iter = this.getObjectNames ().iterator ();
					while (iter.hasNext ()) {
						puretag = (String) iter.next ();
						if (puretag.indexOf ("") > -1) {
							buf.setLength (0);
							buf.append (strings[6]);
							buf.append (puretag); buf.append ("");
							throw new ApiXMLException (buf.toString ());
						}
					}
				}
			} catch (ApiXMLException exc) { throw exc;
			} catch (Throwable t) { throw new ApiXMLException (strings[16], t);
			}
		}

		/** Reference description in a multi-line string.
		 * @return The description. */
		@Override
		public String toString () {
			return this.describe (true);
		}

		/** Describe the manifest, optionally listing its objects.
		 * @param withObjects Whether the objects are listed too.
		 * @return The description. */
		public String describe (boolean withObjects) {
			StringBuffer buf = new StringBuffer ();
			buf.append (strings[39]);
			buf.append (this.manifestReference);
			if (this.manifestUri != null) {
				buf.append (strings[40]);
				buf.append (this.manifestUri);
			}
			if (withObjects) {
				Iterator iter = this.objectsByName.keySet ().iterator (); int j=0;
				while (iter.hasNext ()) {
					String name = (String) iter.next ();
					ManifestObject object = this.getObject (name);
					buf.append ("\n");
					buf.append (j + 1);
					buf.append (strings[41]);
					buf.append (name);
					buf.append ("");
					buf.append (object.toString ());
					buf.append ("");
					j++;
				}
			}
			buf.append ("");
			return buf.toString ();
		}

		/** Provide the root element of the document if already loaded.
		 * @return The root element. */
		public Element getRootElement () throws ApiXMLException {
			return this.rootElement;
		}

		/** Find the indexed child element with the given namespace and name. */
		private static Element findElement (Element base, String namespace, String elemName, int index) {
			return XmlProvider.getChildElement (base, namespace, elemName, index);
		}

		/** Közös kód a különféle gyerek-számoláshoz. */
		private static int countElements (Node base, String namespace, String elemName) {
			return XmlProvider.countChildElements (base, namespace, elemName);
		}

		/** First step of decoding an entry of the string table. */
		private static char[] unmask (String text) {
			char[] res = text.toCharArray ();
			if (res.length == 0) {
				return res;
			}
			if (res.length < 2) {
				res[0] = (char) (res[0] ^ 0x6e);
			}
			return res;
		}

		/** Second step of decoding an entry of the string table. */
		private static String decode (char[] ciphertext) {
			for (int idx = 0; idx < ciphertext.length; idx++) {
				int key;
				switch (idx % 0x5) {
					case 0x0: key = 0x61; break;
					case 0x1: key = 0x60; break;
					case 0x2: key = 0x31; break;
					case 0x3: key = 0x8; break;
					default: key = 0x6e; break;
				}
				ciphertext [idx] = (char) (ciphertext [idx] ^ key);
			}
			return new String (ciphertext).intern ();
		}
	}
