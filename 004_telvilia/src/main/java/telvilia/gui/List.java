package telvilia.gui;

import javax.swing.JList;

/**
 * List widget; RowLayout stretches it to the width of its column.
 */
public class List extends JList<Object> {
} //List
