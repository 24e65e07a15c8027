/*
 * A modal dialog that lists the given rows in a single-selection table with OK and cancel buttons
 * beneath it. A caller builds it once and calls selectRow, which blocks until the dialog is
 * hidden. selectRow then returns whatever setSelectedRow last stored, and -1 when nothing was
 * stored during that showing.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import telvilia.gui.ButtonPanel;

/**
 * A modal dialog that picks a row of a table: OK gives the selected row, cancel gives -1.
 */
public class RowSelector {

    private final JDialog dialog;
    private final JTable table;
    private int selectedRow = -1;

    public RowSelector(Component parent, String title, Object[][] rows, Object[] columns) {
        // A null parent gives a dialog with no owner window; otherwise the dialog is owned by the
        // window that holds the parent.
        dialog = new JDialog(parent == null ? null : SwingUtilities.getWindowAncestor(parent), title,
            JDialog.DEFAULT_MODALITY_TYPE);
        table = new JTable(rows, columns);
        // Single selection keeps the result to one row index.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JButton ok = new JButton("OK");
        ok.addActionListener(new SelectedRowDialogAction(this));
        JButton cancel = new JButton("Mégsem");
        cancel.addActionListener(new ClearSelectionDialogAction(this));
        ButtonPanel buttons = new ButtonPanel();
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
    }

    /** Shows the dialog until OK or cancel; the row chosen, or -1. */
    public int selectRow() {
        // Reset first, so that closing the dialog without either button storing a row gives -1,
        // and an earlier run's choice is not returned again.
        selectedRow = -1;
        // The dialog is modal, so this call returns only after the dialog is hidden.
        dialog.setVisible(true);
        return selectedRow;
    }

    /**
     * Package-private, like the two getters below, so that classes of this package can store the
     * choice and reach the dialog and table.
     */
    void setSelectedRow(int row) {
        selectedRow = row;
    }

    JDialog getDialog() {
        return dialog;
    }

    JTable getTable() {
        return table;
    }

}
