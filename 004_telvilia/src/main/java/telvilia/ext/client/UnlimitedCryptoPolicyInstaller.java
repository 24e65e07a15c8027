/*
 * Checks whether the running JRE's two crypto policy jars already grant CryptoAllPermission and,
 * if they don't, copies replacement jars from the classpath into java.home/lib/security. The
 * replacement jars are chosen by JVM vendor and version. When writing there fails, each jar is
 * copied to the user's home folder instead. doInstall stores the destination folder, user home and
 * fallback paths in the shared Hashtable, and showNotInstalledFatalAppError reads them to build a
 * fatal error message, so it only shows anything after doInstall has stored entries. An optional
 * StringBuffer receives a running log of every step.
 */
package telvilia.ext.client;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import telvilia.util.UTIL_;

public class UnlimitedCryptoPolicyInstaller
{
	/**
	 *	@throws UnsupportedOperationException If installation possible, but failed.
	 *	@return Vector of Strings (file names) if install successful.
	 */
	public Vector doInstall()
	throws SecurityException, IOException
	{
		// Passes a null log, so the collected log text is discarded.
		return doInstall((StringBuffer) null);
	}

	/**
	 *	@throws UnsupportedOperationException If installation possible, but failed.
	 *	@return Vector of Strings (file names) if install successful.
	 */
	public Vector doInstall(StringBuffer log)
	throws SecurityException, IOException, UnsupportedOperationException
	{
		// Holds only the paths written into the JRE folder; fallback copies in the user home are
		// never added, which matters for the final empty check.
		Vector installedfilenames = new Vector();
		StringBuffer logsb = new StringBuffer();

		ClassLoader classloader = this.getClass().getClassLoader();

		String java_home = System.getProperty("java.home");
		if (java_home == null)
		{
			throw new SecurityException("Unable to detect JAVA_HOME");
		}
		String java_version = System.getProperty("java.version");
		if (java_version == null)
		{
			throw new SecurityException("Unable to detect JAVA_VERSION");
		}
		logsb.append("\njava.home: "); logsb.append(java_home);

		String user_home = System.getProperty("user.home");
		if (user_home == null)
		{
			throw new SecurityException("Unable to detect USER_HOME");
		}
		logsb.append("\nuser.home: "); logsb.append(user_home);
		// Stored before any install decision, so this entry exists whenever doInstall gets past
		// the property checks, even if nothing needed installing.
		Hash.put("UserHome", new String(user_home));

		String destinationfolder = java_home + File.separator + "lib" + File.separator + "security";
		Hash.put("DestinationFolder", new String(destinationfolder));
		logsb.append("\nDestinationFolder: "); logsb.append(destinationfolder);
		// supported stays false for a Sun-family vendor whose version matches none of 1.4.0 to
		// 1.8.0, leaving resourcedir as just "SUN/"; every IBM version other than 1.4.2 uses the
		// 1.5.0 resources.
		boolean supported = false;
		StringBuffer resourcedir = new StringBuffer();
		if (System.getProperty("java.vendor").startsWith("Sun Microsystems") ||
			System.getProperty("java.vendor").startsWith("Apple Computer"  ) ||
			System.getProperty("java.vendor").startsWith("Apple Inc."      ) ||
			System.getProperty("java.vendor").startsWith("Oracle Corporation"))
		{
			resourcedir.append("SUN/");
			if (java_version.startsWith("1.4.0"))
			{
				supported = true;
				resourcedir.append("1.4.0");
			}
			else if (java_version.startsWith("1.4.1"))
			{
				supported = true;
				resourcedir.append("1.4.1");
			}
			else if (java_version.startsWith("1.4.2"))
			{
				supported = true;
				resourcedir.append("1.4.2");
			}
			else if (java_version.startsWith("1.5.0"))
			{
				supported = true;
				resourcedir.append("1.5.0");
			}
			else if (java_version.startsWith("1.6.0"))
			{
				supported = true;
				resourcedir.append("1.6.0");
			}
			else if (java_version.startsWith("1.7.0"))
			{
				supported = true;
				resourcedir.append("1.7.0");
			}
			else if (java_version.startsWith("1.8.0"))
			{
				supported = true;
				resourcedir.append("1.8.0");
			}
		}
		else if (System.getProperty("java.vendor").startsWith("IBM Corporation"))
		{
			resourcedir.append("IBM/");
			if (java_version.startsWith("1.4.2"))
			{
				supported = true;
				resourcedir.append("1.4.2");
			}
			else
			{
				supported = true;
				resourcedir.append("1.5.0");
			}
		}

		// The install is skipped only when both jars contain the unlimited permission line.
		boolean needinstall = true;
		boolean ok1 = false;
		boolean ok2 = false;
		byte[] buffer = new byte[1024];
		// Any failure while reading, such as a missing jar, is logged and swallowed, leaving the
		// unset flags false so an install is attempted.
		try
		{
			File file = new File(destinationfolder, "local_policy.jar");
			logsb.append("\n\nReading policy file: "); logsb.append(file.getAbsolutePath());
			FileInputStream fis = new FileInputStream(file);
			JarInputStream jis = new JarInputStream(fis, true);
			JarEntry je;
			while ((je = jis.getNextJarEntry()) != null)
			{
				String entryname = je.getName();
				// Only the named policy entry is read; the loop breaks after it, so later entries
				// are never examined.
				if (!entryname.equals("default_local.policy"))
				{
					continue;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int bytesread;
				while ((bytesread = jis.read(buffer, 0, buffer.length)) != -1)
				{
					baos.write(buffer, 0, bytesread);
				}
				// Decoded with the platform default charset and matched as a plain substring.
				String content = new String(baos.toByteArray());
				if (content.indexOf("permission javax.crypto.CryptoAllPermission;") > -1)
				{
					ok1 = true;
				}
				logsb.append("\n\tContent:\n");
				logsb.append(content);
				break;
			}
			jis.close();
			fis.close();
			logsb.append("\n\tUnlimited OK1: "); logsb.append(ok1);

			file = new File(destinationfolder, "US_export_policy.jar");
			logsb.append("\n\nReading policy file: "); logsb.append(file.getAbsolutePath());
			fis = new FileInputStream(file);
			jis = new JarInputStream(fis, true);
			while ((je = jis.getNextJarEntry()) != null)
			{
				String entryname = je.getName();
				if (!entryname.equals("default_US_export.policy"))
				{
					continue;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int bytesread;
				while ((bytesread = jis.read(buffer, 0, buffer.length)) != -1)
				{
					baos.write(buffer, 0, bytesread);
				}
				String content = new String(baos.toByteArray());
				if (content.indexOf("permission javax.crypto.CryptoAllPermission;") > -1)
				{
					ok2 = true;
				}
				logsb.append("\n\tContent:\n");
				logsb.append(content);
				break;
			}
			jis.close();
			fis.close();
			logsb.append("\n\tUnlimited OK2: "); logsb.append(ok2);
		}
		catch (Throwable t)
		{
			logsb.append("\nGot throwable at examining policy files: ");
			logsb.append(t.getClass().getName());logsb.append(": ");
			logsb.append(t.getMessage());
		}
		if (ok1 && ok2)
		{
			needinstall = false;
		}
		logsb.append("\n\nIs necessary to install Unlimited Crypto: ");logsb.append(needinstall);
		logsb.append("\n");

		// An already unlimited JRE returns an empty Vector without checking vendor support.
		if (!needinstall)
		{
			logsb.append("\nReturning: {}");
			if (log != null)
			{
				log.append(logsb);
			}
			return new Vector();
		}
		// The vendor and version are checked only here, after an install turned out to be needed.
		if (!supported)
		{
			throw new SecurityException("No resource found to install Unlimited Crypto Policy for "+System.getProperty("java.vendor")+" Java");
		}

		String [] file_names = new String [2];
		file_names[0] = new String("local_policy.jar");
		file_names[1] = new String("US_export_policy.jar");
		InputStream is = null;
		StringBuffer errorsb = new StringBuffer();
		for (int i=0; i<file_names.length; i++)
		{
			String tofilename = file_names[i];
			File file = new File(destinationfolder, tofilename);
			// Always true here, because the no-install case returned above.
			if (needinstall)
			{
				boolean nopermission = false;
				StringBuffer sb = new StringBuffer();
				// Example: resourcedir "SUN/1.6.0" gives
				// "telvilia/resources/UnlimitedCryptoPolicy/SUN/1.6.0/local_policy.jar".
				sb.append("telvilia/resources/UnlimitedCryptoPolicy/");
				sb.append(resourcedir);
				sb.append("/");
				sb.append(file_names[i]);
				String resourcename = sb.toString();
				try
				{
					is = classloader.getResourceAsStream(resourcename);
					if (is != null)
					{
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int bytesread;
						while ((bytesread = is.read(buffer, 0, buffer.length)) != -1)
						{
							baos.write(buffer, 0, bytesread);
						}
						file.createNewFile();
						FileOutputStream fos = new FileOutputStream(file);
						fos.write(baos.toByteArray());
						fos.flush();
						fos.close();

						logsb.append("\n");logsb.append(tofilename);logsb.append(" successfully installed to: ");logsb.append(file.getAbsolutePath());

						installedfilenames.addElement(new String(file.getPath()));
					}
					else
					{
						errorsb.append("Resource not found: ");errorsb.append(resourcename);
					}
				}
				catch (FileNotFoundException ioe)
				{
					nopermission = true;
				}
				catch (SecurityException se)
				{
					nopermission = true;
				}
				catch (Throwable t)
				{
					nopermission = true;
				}

				// errorsb is shared across iterations and only filled for a missing resource, so
				// the first missing jar aborts the loop with an IOException before any fallback
				// copy.
				if (errorsb.length() > 0)
				{
					throw new IOException(errorsb.toString());
				}

				// Without write access to the JRE, copy the file to the user's home folder instead
				if (nopermission)
				{
					// The fallback path is recorded under "FromFile0" or "FromFile1", keyed by the
					// loop index.
					String alternativefolder = user_home;
					File alternativefile = new File(alternativefolder, tofilename);
					String key = new String(new StringBuffer().append("FromFile").append(i).toString());
					Hash.put(key, alternativefile.getPath());
					is = classloader.getResourceAsStream(resourcename);
					if (is != null)
					{
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int bytesread;
						while ((bytesread = is.read(buffer, 0, buffer.length)) != -1)
						{
							baos.write(buffer, 0, bytesread);
						}
						alternativefile.createNewFile();
						FileOutputStream fos = new FileOutputStream(alternativefile);
						fos.write(baos.toByteArray());
						fos.flush();
						fos.close();
						logsb.append("\n");logsb.append(tofilename);logsb.append(" copied to: ");logsb.append(alternativefile.getAbsolutePath());
					}
				}
			}
		}

		// The log is handed to the caller before the possible exception below, so a failed run
		// still leaves its trace.
		logsb.append("\nReturning: ");logsb.append(installedfilenames);
		if (log != null)
		{
			log.append(logsb);
		}

		// Fallback copies don't count, so an install that only reached the user home still ends in
		// this exception.
		if (needinstall && installedfilenames.size() == 0)
		{
			throw new UnsupportedOperationException("Unable to install \""+"Unlimited Strength Java(TM) Cryptography Extension Policy Files"+"\"");
		}
		return installedfilenames;
	}

	private Hashtable Hash = new Hashtable();

	/**
	 * Returns false when doInstall has stored nothing; otherwise it builds a '|'-separated message
	 * through translateIt, where {0} is the destination folder and {1} is the user home. The
	 * message lists the two jars under "~", shows it through fatalAppError and returns true.
	 */
	public boolean showNotInstalledFatalAppError(AppAssistant ass)
	{
		if (Hash.size() == 0)
		{
			return false;
		}
		String destfolder = (String) Hash.get("DestinationFolder");
		String userhome = (String) Hash.get("UserHome");
		Object [] args = {destfolder, userhome};
		StringBuffer sb = new StringBuffer();
		sb.append(ass.translateIt("A program megfelelő működéséhez a korlátlan erősségű titkosítási kiegészítés telepítése szükséges."));
		sb.append("|");
		sb.append(ass.translateIt("A korlátlan erősségű titkosítás Java futtató környezetbe történő telepítése nem volt lehetséges,"+
								  "| mert a(z) {0} könyvtár írásához nincs megfelelő jogosultság.",
								  args));
		sb.append("|||");
		sb.append(ass.translateIt("Kérje a rendszergazda segítségét a következő fájloknak a(z) {0} könyvtárba másolásához:", args));
		sb.append("|");
		sb.append(UTIL_.TAB);
		sb.append("~/local_policy.jar");
		sb.append(UTIL_.CRLF);
		sb.append(UTIL_.TAB);
		sb.append("~/US_export_policy.jar");
		sb.append(UTIL_.CRLF);
		sb.append(ass.translateIt("ahol a \"~\" jel a(z) {1} könyvtárat jelöli.", args));
		ass.fatalAppError(null, sb.toString(), null);
		return true;
	}
}
