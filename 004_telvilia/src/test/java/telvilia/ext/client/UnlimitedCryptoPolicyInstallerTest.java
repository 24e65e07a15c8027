/*
 * Tests the unlimited strength crypto policy installer against a fake Java home in a temporary
 * folder. Each test sets the java.home, vendor and version system properties through jre(), and
 * the before and after hooks snapshot and restore all system properties so those changes don't
 * leak into other tests. The cases are a first install that copies two policy jars, followed by a
 * run that finds them in place; a refused vendor; a supported version whose bundled jars are
 * absent; and a fatal error message that is shown only once an install was attempted.
 */
package telvilia.ext.client;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The unlimited strength policy check and install. */
public class UnlimitedCryptoPolicyInstallerTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   Properties saved;

   @Before
   public void save() {
      // The clone matters: keeping the live Properties object would restore the values that were
      // already changed.
      saved = (Properties) System.getProperties().clone();
   }

   @After
   public void restore() {
      System.setProperties(saved);
   }

   void jre(String vendor, String version) throws Exception {
      // The installer is expected to look for lib/security under this root, which each test
      // creates with newFolder where it needs one.
      System.setProperty("java.home", tmp.getRoot().getPath());
      System.setProperty("java.vendor", vendor);
      System.setProperty("java.version", version);
   }

   @Test
   public void installsTheBundledJarsThenFindsThemInstalled() throws Exception {
      jre("Oracle Corporation", "1.8.0_202");
      File security = tmp.newFolder("lib", "security");
      StringBuffer log = new StringBuffer();
      Vector installed = new UnlimitedCryptoPolicyInstaller().doInstall(log);
      assertEquals(2, installed.size());
      assertTrue(new File(security, "local_policy.jar").isFile());
      assertTrue(new File(security, "US_export_policy.jar").isFile());
      assertTrue(log.toString(), log.indexOf("Is necessary to install Unlimited Crypto: true") > -1);

      // Clearing the log keeps the first run's lines from satisfying the second run's check.
      log.setLength(0);
      assertEquals(0, new UnlimitedCryptoPolicyInstaller().doInstall(log).size());
      assertTrue(log.toString(), log.indexOf("Unlimited OK2: true") > -1);
   }

   @Test
   public void anUnsupportedJreWithoutThePolicyIsRefused() throws Exception {
      // No lib/security folder is made here, so the refusal is expected from the vendor alone,
      // with the vendor named in the message.
      jre("Debian", "17.0.15");
      try {
         new UnlimitedCryptoPolicyInstaller().doInstall();
         fail();
      }
      catch (SecurityException e) {
         assertTrue(e.getMessage().contains("Debian"));
      }
   }

   @Test
   public void aSupportedVersionWithoutBundledJarsFailsOnTheMissingResource() throws Exception {
      jre("Oracle Corporation", "1.7.0_80");
      tmp.newFolder("lib", "security");
      try {
         new UnlimitedCryptoPolicyInstaller().doInstall();
         fail();
      }
      catch (java.io.IOException e) {
         // The message is expected to name the bundled resource path that belongs to this version.
         assertTrue(e.getMessage().contains("SUN/1.7.0/local_policy.jar"));
      }
   }

   @Test
   public void theFatalErrorIsShownOnlyAfterAnInstallWasTried() throws Exception {
      // A one-element array lets the anonymous assistant hand the message back out.
      final String[] shown = new String[1];
      AppAssistant ass = new AppAssistant() {
         public void fatalAppError(java.awt.Component parent, String message, Throwable t) {
            shown[0] = message;
         }
      };
      UnlimitedCryptoPolicyInstaller installer = new UnlimitedCryptoPolicyInstaller();
      // Before any doInstall call, the installer is expected to show nothing and answer false.
      assertFalse(installer.showNotInstalledFatalAppError(ass));
      jre("Oracle Corporation", "1.8.0_202");
      tmp.newFolder("lib", "security");
      installer.doInstall();
      assertTrue(installer.showNotInstalledFatalAppError(ass));
      String dest = tmp.getRoot().getPath() + File.separator + "lib" + File.separator + "security";
      assertTrue(shown[0], shown[0].contains(dest));
      assertTrue(shown[0], shown[0].contains("~/US_export_policy.jar"));
   }
}
