/*
 * A RowPanel whose shorter constructors default the margins to 3 and scrolling to off, and which
 * clears the border and viewport border of the inherited Scroll when it is not null.
 */
package telvilia.gui;

public class RowPanelWithNoBorder extends RowPanel {

	public RowPanelWithNoBorder() {
		this(0,0,3,3);
	}
	
	public RowPanelWithNoBorder(int horizontalgap,int verticalgap) {
		this(horizontalgap,verticalgap,3,3);
	}

	public RowPanelWithNoBorder(int horizontalgap,int verticalgap, int topmargin, int leftmargin) {
		this(horizontalgap,verticalgap,topmargin, leftmargin, false);
	}

	public RowPanelWithNoBorder(int horizontalgap,int verticalgap, int topmargin, int leftmargin, boolean scroll) {
		super(horizontalgap, verticalgap, topmargin, leftmargin, scroll);
		
		if (Scroll != null) {
			Scroll.setBorder(null);
			Scroll.setViewportBorder(null);
		}
	}
	
}
