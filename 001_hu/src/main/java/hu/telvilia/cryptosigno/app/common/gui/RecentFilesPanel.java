/*
 * Keeps a most-recently-used list of files in the application's config parameters and shows it as
 * a column of clickable labels. buildFileList reads the config keys for the current kind, turns
 * them into existing files with the newest first, and rebuilds the panel's content.
 * rememberFileOfKind moves a file to the front of that list and writes the entries back under
 * numbered keys. The owning FastOpenLastOpenedOrSavedFilesPanel supplies the assistant, key
 * prefixes, limits and file chooser. The files field stays null until buildFileList runs, so it
 * must run before rememberFile.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;

import hu.telvilia.cryptosigno.app.common.CertUtil;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.gui.RowPanel;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public class RecentFilesPanel extends JPanel {

	protected ArrayList<File> files;
	protected RowPanel rowPanel;
	protected int kind;

	final FastOpenLastOpenedOrSavedFilesPanel filesPanel;

	/**
	 * The kind is 0 for the list under primaryKeyPrefix; any other value selects
	 * secondaryKeyPrefix.
	 */
	protected RecentFilesPanel(FastOpenLastOpenedOrSavedFilesPanel filesPanel, int initialKind) {
		super(new BorderLayout());
		this.filesPanel = filesPanel;
		this.kind = initialKind;
	}
	
	protected void reload() {
		reloadLater(kind);
	}

	protected void reloadLater(int kind) {
		SwingHelper.RunOnEventDispatchThread(new RecentFilesReloadTask(this, kind));
	}

	/**
	 * Each call clears the panel and rebuilds it. When no stored path exists on disk, the method
	 * returns with the panel left empty.
	 */
	protected void buildFileList(int kind) {

		AppAssistant assistant = filesPanel.getAssistant();
		removeAll();

		files = new ArrayList<File>();
		ArrayList<String> sl = new ArrayList<String>();

		Hashtable configHash = assistant.loadConfigParameters();
		// When a login user name is set, only keys that start with it are read, and that leading
		// part is stripped before the prefix test.
		String atName = UTIL_Text.RemoveSpaces(assistant.getApp().getLoginUserName());
		if (!UTIL_.Empty(atName)) atName = atName + "";

		Enumeration ee = configHash.keys();
		String p;
		while(ee.hasMoreElements()) {

			p = (String)ee.nextElement();

			// Ha user-specifikus, de nem ehhez a user-hez tartozik, skip
			if (!UTIL_.Empty(atName) && !p.startsWith(atName)) 	continue;

			String key = new String(p);

			if (!UTIL_.Empty(atName) && p.startsWith(atName))
				key = key.substring(atName.length());

			assistant.getConfigParameter(key, configHash);

			if (kind == 0) {
				if (key.startsWith(filesPanel.primaryKeyPrefix + ""))
					sl.add(key);
			} else if (key.startsWith(filesPanel.secondaryKeyPrefix + "")) {
				sl.add(key);
			}
		}

		int total;
		// The keys are sorted as strings and read from the last one down, so the highest number
		// comes first, and rememberFileOfKind gives the newest file the highest number.
		Collections.sort(sl);

		String fname;
		String path;
		File f;
		int i;
		for (i = sl.size() - 1; i >= 0; i--) {

			fname = sl.get(i);
			path = assistant.getConfigParameter(fname, configHash);

			if (!UTIL_.Empty(path)) {
				try {
					f = new File(path);

					boolean add = false;
					if (f.exists())
						add = true;

					// Entries are compared with File.equals, so when two keys hold the same path,
					// only the first one met is kept.
					if (files.contains(f))
						add = false;

					if (add)
						files.add(f);
				} catch (Exception ex) {}
			}
		}
		total = files.size();
		if (total == 0)	return;

		// All valid files stay in the files list, and only the display is capped at maxFileCount.
		if (total > filesPanel.maxFileCount) total = filesPanel.maxFileCount;

		JLabel label;	
		rowPanel = SwingHelper.CreateRowPanelWithNoBorder(5, 5, 10, 10, true);
		
		label = new JLabel();
		Font normalFont = label.getFont();
		int fontSize = normalFont.getSize();
		// Entry labels use the default label font, plain and two points smaller.
		Font smallerFont = new Font (normalFont.getName(), Font.PLAIN, fontSize - 2); 
		String fullpath;
		File file;
		for (i = 0; i < total; i++) {
			file = files.get(i);
			fullpath = CertUtil.shortenPath(file.getAbsolutePath(), filesPanel.maxPathLength);

			label = new JLabel(fullpath);
			label.setFont(smallerFont);
			label.setIcon(filesPanel.fileChooser.getFileSystemView().getSystemIcon(file));
			label.setToolTipText(file.getAbsolutePath());
			label.addMouseListener(new RecentFileClickListener(this, file));
			rowPanel.addLeft(label);
		}

		this.add(rowPanel, "");
		this.revalidate();

	} // void buildFileList()

	protected void rememberFile(File f) {
		rememberFileOfKind(f, kind);
	}

	/**
	 * A non-null file is removed from wherever it was and inserted at index 0, and a null file
	 * leaves the order as it is. The method then saves the list either way.
	 */
	protected void rememberFileOfKind(File f, int kind) {

		AppAssistant assistant = filesPanel.getAssistant();
		StringBuffer keyBuffer = new StringBuffer();

		if (f != null) {
			int index = files.indexOf(f);
			if (index > -1) {
				try {
					files.remove(index);
				} catch(IndexOutOfBoundsException ex) {}
			}
		}

		if (f != null)	files.add(0, f);

		Hashtable configHash = assistant.loadConfigParameters();
		int total = files.size();
		if (total > filesPanel.maxFileCount) total = filesPanel.maxFileCount;

		ArrayList ff = new ArrayList();
		int i;
		File file;
		String number = "";
		int db = 0;
		// The loop walks from the oldest kept entry to the newest while db counts up. With files
		// [C, B, A], A is stored as 1, B as 2 and C as 3, and buildFileList reads them back as C,
		// B, A.
		for (i = total - 1; i >= 0; i--) {

			file = files.get(i);

			db++;

			// Tisztitjuk a kulcs strukturajat
			keyBuffer.setLength(0);
			if (kind == 0) {
				keyBuffer.append(filesPanel.primaryKeyPrefix);
			} else {
				keyBuffer.append(filesPanel.secondaryKeyPrefix);
			}
			number = UTIL_.PadLeft(""+db, "", 6);
			keyBuffer.append("").append(number);

			assistant.setConfigParameter(
				keyBuffer.toString(),
				UTIL_Text.Replace(file.getAbsolutePath(), File.separator, ""),
				configHash);
		}

		// Elmentjuk a konfig valtozast
		assistant.saveConfigParameters(configHash);

	}

}
