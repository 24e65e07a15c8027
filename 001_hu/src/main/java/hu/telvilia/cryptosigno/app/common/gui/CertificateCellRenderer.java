/*
 * Renders the cells of a details table for its DetailsTablePanel owner. Each call resets the
 * colour and icon, lets the superclass build the label, sets the row height to the height of the
 * owner's icon and aligns the cell by its model column. For columns 1 and 2, formatValue then
 * fills the text and tooltip using the XMLTreeViewerPanel display, decoration and detail helpers,
 * with the owner's app.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.app.common.CertUtil;

import java.awt.Component;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import telvilia.gui.Table2;
import telvilia.gui.TableCellRenderer;

public class CertificateCellRenderer extends TableCellRenderer {
    protected CertificateCellRenderer(DetailsTablePanel owner) {

        this.owner = owner;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setForeground(null); // the normal colour back; decorateLabel marks an expired certificate red
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // One label is reused for every cell, so an icon left over from an earlier cell is cleared
        // before this cell is decorated.
        label.setIcon(null);
        // The view column is mapped to the model column, so moving columns does not change how a
        // cell is treated; the table must be a Table2 or the cast fails.
        int realColumnIndex = ((Table2) table).getRealColumnIndex(column);
        ((Table2) table).getRowAt(row);
        
        // The owner's icon label must hold an icon. The height is set only when it differs,
        // because setting a row height lays out the table again and this runs on every paint.
        int iconHeight = owner.getIconLabel().getIcon().getIconHeight();
        if(table.getRowHeight(row) != iconHeight) {
            table.setRowHeight(row, iconHeight);
        }
        // Only model columns 0, 1 and 2 are handled; any other column gets neither alignment nor
        // formatting here.
        if(realColumnIndex == 0) {
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setHorizontalTextPosition(SwingConstants.CENTER);
        }
        if(realColumnIndex == 1) {
            label.setHorizontalAlignment(SwingConstants.LEADING);
            label.setHorizontalTextPosition(SwingConstants.TRAILING);
            formatValue(value, label);
        }
        if(realColumnIndex == 2) {
            label.setHorizontalAlignment(SwingConstants.LEADING);
            label.setHorizontalTextPosition(SwingConstants.TRAILING);
            formatValue(value, label);
            
        }
        return label;
    }

    /**
     * Sets the label's text and tooltip for the value; returns the tooltip.
     * @param value
     * @param label
     */
    private String formatValue( Object value, JLabel label) {
        String text = XMLTreeViewerPanel.getDisplayText(value, owner.getAssistant().getApp());
        String tooltip = text;
        
        // A Date gets formatted date text for both label and tooltip, replacing the generic
        // display text.
        if (value instanceof Date){
            text = ((value == null)? null: Util.FormatDate( (Date) value));
            tooltip = text;
        }
        // Decoration runs before the text is chosen; the text and tooltip set below do not undo
        // it.
        XMLTreeViewerPanel.decorateLabel(value, label, true);
        String ss;
        // A certificate shows its display name when one is found, and keeps the generic text
        // otherwise.
        if ( value instanceof X509Certificate){
            ss = CertUtil.getDisplayName((X509Certificate) value);
            if ( ss != null){
                text = ss;
            }
        }
        // The detail text, when present, replaces the tooltip, so a certificate can show its name
        // in the cell and its details on hover.
        ss = XMLTreeViewerPanel.getDetailText(value, owner.getAssistant().getApp());
        if ( ss != null){
            tooltip = ss;
        }        
        
        // A null text or tooltip leaves whatever the superclass put on the label.
        if ( text != null){
            label.setText(text);
        }
        if ( tooltip != null){
            label.setToolTipText(tooltip);
        }
        
        return tooltip;
    }

    final DetailsTablePanel owner;

}
