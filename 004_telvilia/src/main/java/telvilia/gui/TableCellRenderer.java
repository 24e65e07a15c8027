package telvilia.gui;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The cell renderer of the telvilia tables.
 */
public class TableCellRenderer extends DefaultTableCellRenderer {
} //TableCellRenderer
