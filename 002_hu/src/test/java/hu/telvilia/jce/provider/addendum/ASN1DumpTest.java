/*
 * Checks ASN1Dump on a real certificate and on a small hand-built sequence. The text dump must
 * contain the certificate's serial number, OIDs and name, and dumpAsTree must return that same
 * text while building a node tree under the given root. Tree nodes hold Util.Item objects whose
 * data and value fields carry the decoded content. The optional boolean argument expands octet
 * strings that contain encoded ASN.1, in both the text and the tree.
 */
package hu.telvilia.jce.provider.addendum;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.swing.tree.DefaultMutableTreeNode;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.junit.Test;

/** The dump of ASN.1 objects as text and as a tree. */
public class ASN1DumpTest {

    /** A self-signed certificate made with the JDK's keytool. */
    static X509Certificate certificate() throws Exception {
        // keytool writes a fresh PKCS12 store into a new temporary directory, so each run gets a
        // new key pair and serial number. The keytool under java.home is used, so nothing beyond
        // the running JDK is needed.
        File store = new File(Files.createTempDirectory("dump").toFile(), "c.p12");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "c",
            "-keyalg", "RSA", "-keysize", "1024", "-dname", "CN=Dump Teszt", "-validity", "30", "-storetype", "PKCS12",
            "-keystore", store.getPath(), "-storepass", "changeit").redirectErrorStream(true).start();
        // The merged output is drained before waitFor so a full pipe cannot stall the child
        // process; exit code 0 means the store was written.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, "changeit".toCharArray());
        }
        // keytool stores the self-signed certificate with the key pair under alias c.
        return (X509Certificate) ks.getCertificate("c");
    }

    /**
     * Counts the levels along the deepest path, a leaf being 1 and the node passed in counted too.
     */
    static int depth(DefaultMutableTreeNode node) {
        int max = 0;
        for (int i = 0; i < node.getChildCount(); i++) {
            max = Math.max(max, depth((DefaultMutableTreeNode) node.getChildAt(i)));
        }
        return max + 1;
    }

    @Test
    public void aCertificateIsDumpedAsTextAndTree() throws Exception {
        X509Certificate cert = certificate();
        DERObject obj = new ASN1InputStream(cert.getEncoded()).readObject();
        String text = ASN1Dump.dumpAsString(obj, "\n");
        assertTrue(text, text.contains(cert.getSerialNumber().toString()));
        assertTrue(text, text.contains("1.2.840.113549.1.1.11"));
        assertTrue(text, text.contains("2.5.4.3"));
        assertTrue(text, text.contains("Dump Teszt"));
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        // dumpAsTree returns the same text as dumpAsString with a newline separator, which keeps
        // the tree and text forms in step.
        assertEquals(text, ASN1Dump.dumpAsTree(root, obj));
        // Certificate { TBSCertificate { [0] { version } ...} ...}
        assertEquals(1, root.getChildCount());
        DefaultMutableTreeNode certificate = (DefaultMutableTreeNode) root.getChildAt(0);
        // An X.509 Certificate sequence has three children: the TBSCertificate, the signature
        // algorithm and the signature bit string.
        assertEquals(3, certificate.getChildCount());
        // Root, Certificate, TBSCertificate, subject Name, its RDN set and the attribute sequence
        // already give six levels.
        assertTrue(depth(root) >= 6);
    }

    @Test
    public void taggedObjectsAndExpandedOctetStringsShowTheirValues() throws Exception {
        ASN1EncodableVector v = new ASN1EncodableVector();
        // An explicit tag [0] around INTEGER 4711; the integer becomes a child node of the tagged
        // node.
        v.add(new DERTaggedObject(true, 0, new DERInteger(4711)));
        // The octet string holds the DER encoding of a PrintableString: one tag byte, one length
        // byte of 11, and 11 characters, 13 bytes in all, which is the length checked at the end.
        v.add(new DEROctetString(new DERPrintableString("belso ertek").getEncoded()));
        DERSequence seq = new DERSequence(v);
        String plain = ASN1Dump.dumpAsString(seq, "\n");
        assertTrue(plain, plain.contains("4711"));
        // Without expansion the octet string is shown only as bytes, so the inner text must not
        // appear.
        assertFalse(plain, plain.contains("belso ertek"));
        String expanded = ASN1Dump.dumpAsString(seq, "\n", true);
        assertTrue(expanded, expanded.contains("belso ertek"));

        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        ASN1Dump.dumpAsTree(root, seq, true);
        DefaultMutableTreeNode sequence = (DefaultMutableTreeNode) root.getChildAt(0);
        DefaultMutableTreeNode tagged = (DefaultMutableTreeNode) sequence.getChildAt(0);
        // Item.data holds the decoded value, here a BigInteger, and Item.value holds its text.
        Util.Item integer = (Util.Item) ((DefaultMutableTreeNode) tagged.getChildAt(0)).getUserObject();
        assertEquals(BigInteger.valueOf(4711), integer.data);
        assertEquals("4711", integer.value);
        Util.Item octets = (Util.Item) ((DefaultMutableTreeNode) sequence.getChildAt(1)).getUserObject();
        // Even in the expanded tree, the octet node keeps the raw 13 bytes as its data.
        assertEquals(13, ((byte[]) octets.data).length);
    }

    @Test
    public void oidDescriptionsAreEmptyWhileTheirTableIsHidden() {
        assertEquals("", ASN1Dump.GetOIDDesc("2.5.4.3"));
    }
}
