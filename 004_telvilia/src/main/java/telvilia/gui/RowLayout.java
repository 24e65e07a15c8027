/*
 * Lays out a container's children in two columns, left and right, where the entries with the same
 * index in each column share a row. addLayoutComponent places each component by its "Left" or
 * "Right" constraint into the parallel arrays leftc and rightc, whose last used indexes are
 * lastleftpos and lastrightpos. minimumLayoutSize and preferredLayoutSize size both columns and
 * also store in middlepos the offset of the right column, which layoutContainer reads when it sets
 * bounds. With staticLayout set, a removal leaves a null hole so later rows keep their index, and
 * the next add fills the first hole.
 */
package telvilia.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.util.function.Function;

import javax.swing.JComponent;

public class RowLayout implements LayoutManager2, AdjustmentListener {


	/**
	 * Starting length of both column arrays, and also the step by which ensureCapacity grows them.
	 */
	private static int INITIAL_SIZE = 10;
	
    public final static String LEFT="Left";

    public final static String RIGHT="Right";

    // horizontal gap between two columns
    int hgap;

    // vertical gap between component of the same column.
    int vgap;

    // reference to left and right components.
    Component leftc[];
    Component rightc[];

    // number of components added..
    int lastleftpos=-1;
    int lastrightpos=-1;

    /**
     * Offset of the right column from the left inset: widest visible left entry plus hgap, or 0
     * with no visible left entry; for example width 80 and hgap 5 give 85.
     */
    int middlepos;

    /**
     * When true, removal nulls the slot instead of shifting later entries up.
     */
    boolean staticLayout;

    /**
     * hgap and vgap stay 0 with this constructor.
     */
    public RowLayout() {
    	leftc = new Component[INITIAL_SIZE];
    	rightc = new Component[INITIAL_SIZE];
    }
    
    public RowLayout(int horizontalgap,int verticalgap) {
		hgap=horizontalgap;
		vgap=verticalgap;
    	leftc = new Component[INITIAL_SIZE];
    	rightc = new Component[INITIAL_SIZE];
    }

    public RowLayout(int horizontalgap,int verticalgap,boolean staticLayout) {
		hgap=horizontalgap;
		vgap=verticalgap;
		this.staticLayout = staticLayout;
    	leftc = new Component[INITIAL_SIZE];
    	rightc = new Component[INITIAL_SIZE];
    }

    public Dimension minimumLayoutSize(Container cont) {
		Dimension dim=new Dimension(0,0);
		synchronized(cont.getTreeLock()) {
			int leftwidth=0;
			int rightwidth=0;
			int leftheight=0;
			int rightheight=0;
			boolean add=false;
			for(int ii=0;ii<=lastleftpos;ii++) {
			    if((leftc[ii]!=null)&&leftc[ii].isVisible()) {
					Dimension tmpdim=leftc[ii].getMinimumSize();
					leftwidth=Math.max(leftwidth,tmpdim.width);
					leftheight+=(tmpdim.height+vgap);
					add=true;
			    }
			}
			if(add) 
			    leftheight-=vgap;
			
			add=false;
			for(int ii=0;ii<=lastrightpos;ii++) {
			    if((rightc[ii]!=null)&&rightc[ii].isVisible()) {
				Dimension tmpdim=rightc[ii].getMinimumSize();
				rightwidth=Math.max(rightwidth,tmpdim.width);
				rightheight+=(tmpdim.height+vgap);
				add=true;
			    }
			}
			// remove the last vgap.
			if(add) 
			    rightheight-=vgap;
			dim.width=leftwidth+hgap+rightwidth;
			// The rows' total also counts because a row is as tall as its taller entry: with vgap
			// 0, left heights 20,10 and right 10,20 give columns of 30 each but rows of 20+20=40.
			dim.height=Math.max(Math.max(leftheight,rightheight),rowsHeight(Component::getMinimumSize));
			Insets inset=cont.getInsets();
			dim.width+=(inset.left+inset.right);
			dim.height+=(inset.top+inset.bottom);
			// Stored as a side effect for layoutContainer, which places right entries at this
			// offset.
			middlepos=leftwidth;
			if(middlepos>0) 
			    middlepos+=hgap;
		}
		return(dim);
    }

    public Dimension maximumLayoutSize(Container cont) {
		return new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE);
    }

	public void invalidateLayout(Container target) {
	}

	/**
	 * Built from current sizes, not preferred ones: widest left entry plus hgap and the left
	 * inset, by the taller column plus top and bottom insets.
	 */
	public Dimension getLeftSize(Container cont) {
		Dimension dim=new Dimension(0,0);
		synchronized(cont.getTreeLock()) {
			int leftwidth=0;
			int rightwidth=0;
			int leftheight=0;
			int rightheight=0;
			boolean add=false;
			for(int ii=0;ii<=lastleftpos;ii++) {
			    if((leftc[ii]!=null)&&leftc[ii].isVisible()) {
					Dimension tmpdim=leftc[ii].getSize();
					leftwidth=Math.max(leftwidth,tmpdim.width);
					leftheight+=(tmpdim.height+vgap);
					add=true;
			    }
			}
			if(add) 
			    leftheight-=vgap;
			
			add=false;
			for(int ii=0;ii<=lastrightpos;ii++) {
			    if((rightc[ii]!=null)&&rightc[ii].isVisible()) {
				Dimension tmpdim=rightc[ii].getSize();
				rightwidth=Math.max(rightwidth,tmpdim.width);
				rightheight+=(tmpdim.height+vgap);
				add=true;
			    }
			}
			// remove the last vgap.
			if(add) 
			    rightheight-=vgap;
			dim.width=leftwidth+hgap;
			dim.height=Math.max(leftheight,rightheight);
			Insets inset=cont.getInsets();
			dim.width+=inset.left;
			dim.height+=(inset.top+inset.bottom);
		}
		return(dim);
    }

	/**
	 * Width and height are maxima taken separately, so they can come from different right entries.
	 */
	public Dimension getMaxSizeOfRight(Container cont) {
		int x = 0;
		int y = 0;
		
		synchronized(cont.getTreeLock()) {
			for(int ii=0; ii <= lastrightpos; ii++) {
				if((rightc[ii]!=null)&&rightc[ii].isVisible()) {
					Dimension tmpdim=rightc[ii].getPreferredSize();
					x = Math.max(x, tmpdim.width);
					y = Math.max(y, tmpdim.height);
				}
			}
		}
		return new Dimension(x, y);
		
	}
	
	/**
	 * Gives every visible right entry the widest right preferred width while keeping its own
	 * preferred height.
	 */
	public void resizeRight(Container cont) {
		Dimension d = getMaxSizeOfRight(cont);
		int x = 0;
		int y = 0;
		synchronized(cont.getTreeLock()) {
			for(int ii=0; ii <= lastrightpos; ii++) {
				if((rightc[ii]!=null)&&rightc[ii].isVisible()) {
					Dimension tmpdim=rightc[ii].getPreferredSize();
					x = tmpdim.width;
					y = tmpdim.height;
					x = d.width;
					Dimension d2 = new Dimension(x,y);
					rightc[ii].setSize(d2);
					// Fixing preferred, minimum and maximum on a JComponent keeps the common width
					// through later layouts, which size entries from getPreferredSize.
					if (rightc[ii] instanceof JComponent) {
						JComponent jc = (JComponent)rightc[ii];
						jc.setPreferredSize(d2);
						jc.setMinimumSize(d2);
						jc.setMaximumSize(d2);
					}
				}
			}
		}
		cont.validate();
	}
	
    /**
     * Widest current right entry plus the right inset, by the taller column plus top and bottom
     * insets.
     */
    public Dimension getRightSize(Container cont) {
		Dimension dim=new Dimension(0,0);
		synchronized(cont.getTreeLock()) {
			int leftwidth=0;
			int rightwidth=0;
			int leftheight=0;
			int rightheight=0;
			boolean add=false;
			for(int ii=0;ii<=lastleftpos;ii++) {
			    if((leftc[ii]!=null)&&leftc[ii].isVisible()) {
					Dimension tmpdim=leftc[ii].getSize();
					leftwidth=Math.max(leftwidth,tmpdim.width);
					leftheight+=(tmpdim.height+vgap);
					add=true;
			    }
			}
			if(add) 
			    leftheight-=vgap;
			
			add=false;
			for(int ii=0;ii<=lastrightpos;ii++) {
			    if((rightc[ii]!=null)&&rightc[ii].isVisible()) {
				Dimension tmpdim=rightc[ii].getSize();
				rightwidth=Math.max(rightwidth,tmpdim.width);
				rightheight+=(tmpdim.height+vgap);
				add=true;
			    }
			}
			// remove the last vgap.
			if(add) 
			    rightheight-=vgap;
			dim.width=rightwidth;
			dim.height=Math.max(leftheight,rightheight);
			Insets inset=cont.getInsets();
			dim.width+=inset.right;
			dim.height+=(inset.top+inset.bottom);
		}
		return(dim);
    }

    public int getLeftComponentCount() {
    	return lastleftpos+1;
    }
    
    /**
     * In static mode this can return null for a hole.
     */
    public Component getLeftComponentAt(int index) {
    	return leftc[index];
    }
    
    public int getRightComponentCount() {
    	return lastrightpos+1;
    }
    
    public Component getRightComponentAt(int index) {
    	return rightc[index];
    }
	
    /**
     * Grows both arrays together so they always share one length; with length 10, minCapacity 10
     * exceeds 9 and gives length 20, so index minCapacity is always writable afterwards.
     */
    final synchronized void ensureCapacity(int minCapacity) {
		int j=leftc.length;
		if(minCapacity>j-1) {
		    Component oldleft[]=leftc;
		    Component oldright[]=rightc;
		    int k=j+INITIAL_SIZE;
		    if(k<minCapacity) 
		    	k=minCapacity;

		    leftc= new Component[k];
		    System.arraycopy(oldleft,0,leftc,0,lastleftpos+1);

		    rightc= new Component[k];
		    System.arraycopy(oldright,0,rightc,0,lastrightpos+1);

		}
    }

    public String toString() {
		return(getClass().getName()+"[hgap="+hgap+",vgap="+vgap+"]");
				    
    }

    /**
     * Searches the left column first and removes only the first match, so the right column is
     * searched only when the component is not on the left.
     */
    public void removeLayoutComponent(Component comp) {
		synchronized(comp.getTreeLock()) {
			for(int i=0;i<=lastleftpos;i++) {
			    if(leftc[i]!=null) {
			    	if(comp.equals(leftc[i])) {
			    		if(staticLayout) {
				    		leftc[i]=null;
				    		return;
				    	}else {
						    // Shifts later left entries up one row, so each moves into the row
						    // above on the next layout.
						    while(i<lastleftpos) {
								leftc[i]=leftc[i+1];
								i++;
						    } 
						    lastleftpos--;
						    leftc[i]=null;
				    	}
						return;
			    	}
			    }
			}
			for(int i=0;i<=lastrightpos;i++) {
			    if(rightc[i]!=null) {
			    	if(comp.equals(rightc[i])) {
			    		if(staticLayout) {
				    		rightc[i] = null;
				    		return;
			    		}else {
						    while(i<lastrightpos) {
								rightc[i]=rightc[i+1];
								i++;
						    }
						    lastrightpos--;
						    rightc[i]=null;
			    		}
						return;
			    	}
			    }
			}
		}
    }

    public Dimension preferredLayoutSize(Container cont) {
		Dimension dim=new Dimension(0,0);
		synchronized(cont.getTreeLock()) {
			int leftwidth=0;
			int rightwidth=0;
			int leftheight=0;
			int rightheight=0;
			boolean add=false;
			for(int ii=0;ii<=lastleftpos;ii++) {
			    if((leftc[ii]!=null)&&leftc[ii].isVisible()) {
					Dimension tmpdim=leftc[ii].getPreferredSize();
					leftwidth=Math.max(leftwidth,tmpdim.width);
					leftheight+=(tmpdim.height+vgap);
					add=true;
			    }
			}
			if(add) 
			    leftheight-=vgap;
			
			add=false;
			for(int ii=0;ii<=lastrightpos;ii++) {
			    if((rightc[ii]!=null)&&rightc[ii].isVisible()) {
				Dimension tmpdim=rightc[ii].getPreferredSize();
				rightwidth=Math.max(rightwidth,tmpdim.width);
				rightheight+=(tmpdim.height+vgap);
				add=true;
			    }
			}
			// remove the last vgap.
			if(add) 
			    rightheight-=vgap;
			dim.width=leftwidth+hgap+rightwidth;
			dim.height=Math.max(Math.max(leftheight,rightheight),rowsHeight(Component::getPreferredSize));
			Insets inset=cont.getInsets();
			dim.width+=(inset.left+inset.right);
			dim.height+=(inset.top+inset.bottom);
			middlepos=leftwidth;
			if(middlepos>0) 
			    middlepos+=hgap;

		}
		return(dim);
    }

    public void layoutContainer(Container cont) {
		synchronized(cont.getTreeLock()) {
			// The container's preferred width, not its current width, bounds a right-hand List
			// below.
			Dimension dcont=cont.getPreferredSize();
			Insets insets=cont.getInsets();
			int top=insets.top;
			int left=insets.left;
			// Rows run to the longer column; a missing or invisible entry just leaves its cell
			// empty.
			int max=Math.max(lastleftpos,lastrightpos);
			for(int jj=0;jj<=max;jj++) {
			    int k=0;
			    if((leftc[jj]!=null)&&leftc[jj].isVisible()) {
				Dimension dleft=leftc[jj].getPreferredSize();
				int width=dleft.width;
				int height=dleft.height;
				// A left List is stretched to the left column width, middlepos minus hgap.
				if(leftc[jj] instanceof List) {
				    // case when left is a List
				    width=middlepos-hgap;
				    height=dleft.height;
				}
				reBound(leftc[jj], left,top,width,height);
				k=dleft.height;
			    }

			    int l=0;
				if((rightc[jj]!=null)&&rightc[jj].isVisible()) {
				    Dimension dright=rightc[jj].getPreferredSize();
				    int width=dright.width;
				    int height=dright.height;
				    if(rightc[jj] instanceof List) {
						// A right List fills the rest of the preferred width: width 300, left
						// inset 5 and middlepos 85 give 210.
						width=dcont.width-(left+middlepos);
						height=dright.height;
				    }    
				    reBound(rightc[jj], left+middlepos,top,width,height);
				    l=dright.height;
				}
				// Each row advances by its taller entry plus vgap, matching rowsHeight.
				top+=Math.max(k,l)+vgap;
			}
		}
    }
    
    /**
     * The rows' height, each row taking its taller visible entry, as layoutContainer lays the
     * rows out; size gives an entry's minimum or preferred size.
     */
    private int rowsHeight(Function<Component,Dimension> size) {
		// Starting at -vgap makes n rows carry n-1 gaps: heights 20 and 30 with vgap 4 give
		// -4+24+34=54; a row with no visible entry still adds vgap.
		int height=-vgap;
		for(int jj=0;jj<=Math.max(lastleftpos,lastrightpos);jj++) {
		    int k=((leftc[jj]!=null)&&leftc[jj].isVisible())?size.apply(leftc[jj]).height:0;
		    int l=((rightc[jj]!=null)&&rightc[jj].isVisible())?size.apply(rightc[jj]).height:0;
		    height+=Math.max(k,l)+vgap;
		}
		return height;
    }

    private void reBound(Component comp, int left, int top, int width, int height) {
	    Rectangle oldrec = comp.getBounds();
	    comp.setBounds(left,top,width,height);
	    Rectangle newrec = comp.getBounds();
	    // When setBounds left the bounds unchanged, the component is still told it was resized, so
	    // it hears of every layout pass.
	    if(comp instanceof ComponentWithPopup && oldrec.equals(newrec)) {
		    ComponentWithPopup cwp = (ComponentWithPopup) comp;
		    cwp.componentMovedOrResized(new ComponentEvent(comp, ComponentEvent.COMPONENT_RESIZED));
	    }
    }
    
	/**
	 * On any scroll value change, tells each visible ComponentWithPopup entry in both columns that
	 * it was resized.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
	    int max=Math.max(lastleftpos,lastrightpos);
	    for(int jj=0;jj<=max;jj++) {
		    if((leftc[jj]!=null)&&leftc[jj].isVisible() && leftc[jj] instanceof ComponentWithPopup) {
		    	ComponentWithPopup cwp = (ComponentWithPopup) leftc[jj];
		    	cwp.componentMovedOrResized(new ComponentEvent(leftc[jj], ComponentEvent.COMPONENT_RESIZED));
			}
	
			int l=0;
			if((rightc[jj]!=null)&&rightc[jj].isVisible() && rightc[jj] instanceof ComponentWithPopup) {
			    ComponentWithPopup cwp = (ComponentWithPopup) rightc[jj];
			    cwp.componentMovedOrResized(new ComponentEvent(rightc[jj], ComponentEvent.COMPONENT_RESIZED));
			}
	    }	    
	}

    public void addLayoutComponent(Component comp,Object constraints) {
		synchronized(comp.getTreeLock()) {
			// Any other constraint type is rejected with IllegalArgumentException.
			if((constraints==null)||(constraints instanceof String)) {
			    addLayoutComponent((String)constraints,comp);
			} else {
			    throw new IllegalArgumentException("cannot add to layout: "+
						       "constraint must be a string (or null)");
			}
		}
    }

    public void addLayoutComponent(String constraints,Component component){
		synchronized(component.getTreeLock()){
			// Ensures a free slot just past each column's end before either column is written.
			ensureCapacity(lastleftpos+1);
			ensureCapacity(lastrightpos+1);
			
			if(staticLayout) {
				// a null constraint places the component on the left
				if(constraints==null||
					constraints.equalsIgnoreCase(LEFT)) {
					// Takes the first null slot, so a hole left by a static removal is refilled
					// first and lastleftpos only grows when the slot lies beyond it.
					for(int i = 0; i < leftc.length; i++) {
						if(leftc[i] == null) {
					    	leftc[i]=component;
					    	lastleftpos=Math.max(lastleftpos,i);
					    	return;
						}
					}
				}else if(constraints.equalsIgnoreCase(RIGHT)) {
					for(int i = 0; i < rightc.length; i++) {
						if(rightc[i] == null) {
					    	rightc[i]=component;
					    	lastrightpos=Math.max(lastrightpos,i);
					    	return;
						}
					}
				}
			}else {
				if(constraints==null||
					constraints.equalsIgnoreCase(LEFT)) {
				    // Constraints match case-insensitively, so "left" and "LEFT" both select this
				    // column.
				    leftc[++lastleftpos]=component;
				    return;
				} else if(constraints.equalsIgnoreCase(RIGHT)) {
				    rightc[++lastrightpos]=component;
				    return;
				}
				// In dynamic mode any other string also goes to the left column.
				leftc[++lastleftpos]=component;
			}
		}
    }

    public float getLayoutAlignmentX(Container cont) {
		return 0.5f;
    }

    public float getLayoutAlignmentY(Container cont) {
		return 0.5f;
    }
}
