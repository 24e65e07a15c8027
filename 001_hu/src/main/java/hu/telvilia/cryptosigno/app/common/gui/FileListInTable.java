/*
 * Keeps a file list and a table model in step. addFiles appends each new file to the list and a
 * matching row to the model, so list index i is always model row i. Double clicks go to the
 * controller, and each selection change rebuilds the list of selected files.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import telvilia.gui.Table2;

/**
 * A list of files in a table (name, folder, size); a double click runs its controller's default
 * action, the selection is kept.
 */
public class FileListInTable extends JPanel {

    protected final List<File> files = new ArrayList<File>();
    protected final List<File> selectedFiles = new ArrayList<File>();
    protected final DefaultTableModel model = new DefaultTableModel(new Object[] {"név", "mappa", "méret"}, 0) {
        // Every cell is read-only, so a double click cannot open a cell editor.
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    protected final Table2 table = new Table2(model);

    public FileListInTable(FileListController controller) {
        super(new BorderLayout());
        table.addMouseListener(new TableDoubleClickListener(controller, this));
        table.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** Adds the files not listed yet. */
    public void addFiles(File[] add) {
        for (File f : add) {
            // File.equals compares paths, so a path chosen twice is added only once.
            if (!files.contains(f)) {
                files.add(f);
                model.addRow(new Object[] {f.getName(), f.getParent(), f.length()});
            }
        }
    }

    /**
     * This returns the live list, not a copy. Changing it outside addFiles would break the match
     * between list indexes and model rows.
     */
    public List<File> getFiles() {
        return files;
    }

    public List<File> getSelectedFiles() {
        return selectedFiles;
    }

    void selectionChanged(ListSelectionModel lsm) {
        selectedFiles.clear();
        for (int row = 0; row < table.getRowCount(); row++) {
            if (lsm.isSelectedIndex(row)) {
                // Each view row is mapped to its model row first, so a sorted or filtered table
                // still picks the right file. The selected files come out in view order.
                selectedFiles.add(files.get(table.convertRowIndexToModel(row)));
            }
        }
    }

}
