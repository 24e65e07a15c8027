/*
 * Builds a three-row Swing search panel from a SearchDeskModel and places it in a panel the caller
 * supplies. The search-pattern methods then act on whichever input card is current. The model
 * supplies parameters, icons, tooltips and accessibility settings. This object listens to its own
 * check boxes and swaps their icon and tooltip between the "on" and "off" variants. CardName picks
 * which of the three input fields (text, datetime, date) the pattern methods use; showCard changes
 * it and notifies any Callback handed in through confideCallback. Search-order calls go to
 * Controller, which createGUI sets to null, so Controller must be assigned from outside before
 * those calls are made.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import telvilia.ext.Callback;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;

public class SearchDesk implements ItemListener {
    /**
     * Source of every parameter, icon, tooltip and accessibility setting used while building and
     * updating the controls.
     */
    SearchDeskModel Model = null;
    /**
     * Public and assigned from outside; setSearchOrder and getSearchOrder dereference it directly.
     */
    public SearchDeskControl Controller = null;
    JPanel MainHolderPanel = new JPanel();//panel holding the three line panels
    JPanel UpLinePanel;
    JPanel MiddleLinePanel;
    JPanel BottomLinePanel;
    JPanel BottomLinePanelRight;
    JPanel UpLinePanelLeft;
    JCheckBox AllOrders;
    JCheckBox SearchOnKeyPress;
    JCheckBox FastenCondition;
    JCheckBox AscendDescend;
    JButton Sync;
    JButton SetDefault;
    JButton StartSearch;
    JButton StopSearch;
    public JButton NextPage;
    public JButton PrevPage;
    ComboBoxWithID OrderChoice;//UpLinePanelLeft center
    ComboBoxWithID SearchTypeChoice;//UpLinePanelLeft east
    InputTextField TextToSearchFor;
    InputDateTimeField DateTimeToSearchFor;
    InputDateField DateToSearchFor;
    CardPanel InputHolderPanel;
    /**
     * Name of the visible input card; the pattern methods compare it against "text", "datetime"
     * and "date". Any other value makes them act on nothing: getSearchPattern then returns an
     * empty string and isEnabledSearchPattern returns true.
     */
    String CardName;
    ProgressBar ProgressBar;
    /**
     * Null until confideCallback is called; showCard only notifies when it is set.
     */
    Callback Callback = null;

    public SearchDesk(
        JPanel holderpanel,
        SearchDeskModel model
    ) { 
        this.Model = model;
        // Card-change notifications stay off until confideCallback supplies a receiver.
        this.Callback = null;

        // Fills MainHolderPanel, so it has to run before that panel is added to the holder below.
        this.createGUI();

        // Replaces whatever layout the holder had, so the desk takes the whole center area.
        holderpanel.setLayout(new java.awt.BorderLayout());
        holderpanel.add(this.MainHolderPanel, java.awt.BorderLayout.CENTER);
        holderpanel.revalidate();
  
        holderpanel.revalidate();
    }

    private void createGUI() {
        //read flags hiding optional controls
        boolean hideallorders = false;
        { String ss = this.Model.getParam("SearchPanelHideAllOrders");
            // Only the text "true", in any letter case, hides the control; a null or other value
            // leaves it shown, since equalsIgnoreCase returns false for null.
            if("true".equalsIgnoreCase(ss)) {
                hideallorders = true;
            }
        }
        boolean hidesync = false;
        { String ss = this.Model.getParam("SearchPanelHideSync");
            if("true".equalsIgnoreCase(ss)) {
                hidesync = true;
            }
        }
        //
        this.Controller = null;
        this.OrderChoice = new ComboBoxWithID();
        this.Model.setToolTipText(this.OrderChoice, "OrderChoice", "");

        this.SearchTypeChoice = new ComboBoxWithID();
        this.Model.setToolTipText(this.SearchTypeChoice, "SearchTypeChoice", "");

        //create card panel and cards: TextToSearchFor, DateTimeToSearchFor, DateToSearchFor
        this.InputHolderPanel = new CardPanel();
        //create three visual components & put into holder
        this.TextToSearchFor = new InputTextField("", 40);
        this.DateTimeToSearchFor = new InputDateTimeField();
        this.DateToSearchFor = new InputDateField();
        // These card names must match the strings compared in showCard and in the pattern methods,
        // or those methods will not find the field.
        this.InputHolderPanel.addCard(this.TextToSearchFor, "text");
        this.InputHolderPanel.addCard(this.DateTimeToSearchFor, "datetime");
        this.InputHolderPanel.addCard(this.DateToSearchFor, "date");
        // Starts on the text card, matching the showCard call below, so CardName and the shown
        // card agree from the outset.
        this.CardName = new String("text");
        this.InputHolderPanel.showCard("text");

        //start, stop, default & page buttons
        this.StartSearch = this.createButton("StartSearch", true);
        // StopSearch, NextPage and PrevPage start disabled and get the extra rollover listener, so
        // hovering still shows their rollover icon while they cannot be clicked.
        this.StopSearch = this.createButton("StopSearch", false, "", true);
        this.SetDefault = this.createButton("SetDefault", true);
        this.NextPage = this.createButton("NextPage", false, "", true);
        this.PrevPage = this.createButton("PrevPage", false, "", true);

        //3 lines panels
        this.UpLinePanel = new JPanel();
        this.MiddleLinePanel = new JPanel();
        this.BottomLinePanel = new JPanel();
        // Three equal-height rows: options and order choice on top, the pattern input in the
        // middle, toggles and stop at the bottom.
        this.MainHolderPanel.setLayout(new GridLayout(3, 1));
        this.MainHolderPanel.add(this.UpLinePanel);
        this.MainHolderPanel.add(this.MiddleLinePanel);
        this.MainHolderPanel.add(this.BottomLinePanel);

        //some panel in the uppermost line
        this.AllOrders = this.createCheckBox("AllOrders", false);

        this.UpLinePanelLeft = new JPanel(new BorderLayout());
        this.UpLinePanelLeft.add(this.OrderChoice, BorderLayout.CENTER);
        this.UpLinePanelLeft.add(this.SearchTypeChoice, BorderLayout.EAST);
        this.UpLinePanel.setLayout(new java.awt.BorderLayout());
        // When hidden, AllOrders is still created and setDefaults still resets it; it is just
        // never added to the panel.
        if (hideallorders == false) {
            this.UpLinePanel.add(this.AllOrders, BorderLayout.WEST);
        }
        this.UpLinePanel.add(this.UpLinePanelLeft, BorderLayout.CENTER);
        this.UpLinePanel.add(this.SetDefault, BorderLayout.EAST);

        //some panel in the middle line
        this.SearchOnKeyPress = this.createCheckBox("SearchOnKeyPress", false);

        JPanel MiddleLinePanelLeft = new JPanel(new BorderLayout());
        MiddleLinePanelLeft.add(this.InputHolderPanel, BorderLayout.CENTER);
        MiddleLinePanelLeft.add(this.StartSearch, BorderLayout.EAST);

        this.MiddleLinePanel.setLayout(new java.awt.BorderLayout());
        this.MiddleLinePanel.add(this.SearchOnKeyPress, BorderLayout.WEST);
        this.MiddleLinePanel.add(MiddleLinePanelLeft, BorderLayout.CENTER);

        //some panel in the bottom line
        int count = 3;
        if (hidesync == true) {
            count = 2;
        }
        this.BottomLinePanelRight = new JPanel(new GridLayout(1, count));
        // Created with the extra rollover because setDefaults disables it, and the hover feedback
        // should still appear.
        this.FastenCondition = this.createCheckBox("FastenCondition", false, true);
        this.AscendDescend = this.createCheckBox("AscendDescend", false);
        // Uses the "on" icon variant and tooltip type instead of the default empty type.
        this.Sync = this.createButton("Sync", true, "on");

        this.BottomLinePanelRight.add(this.FastenCondition);
        this.BottomLinePanelRight.add(this.AscendDescend);
        if (hidesync == false) {
            this.BottomLinePanelRight.add(this.Sync);
        }
        this.BottomLinePanel.setLayout(new java.awt.BorderLayout());
        this.BottomLinePanel.add(this.BottomLinePanelRight, BorderLayout.CENTER);
        this.BottomLinePanel.add(this.StopSearch, BorderLayout.EAST);

        //progress bar
        this.ProgressBar = new ProgressBar();
        // The progress bar places itself in the south area of the bottom row.
        this.ProgressBar.setHolderPanel(this.BottomLinePanel, java.awt.BorderLayout.SOUTH);

        this.refresh();
    }

	/**
	 * Shares the instance lock with showCard, so the callback cannot be swapped while a
	 * notification is being sent.
	 */
	public synchronized void confideCallback(Callback callback) {
		this.Callback = callback;
	}

    private JCheckBox createCheckBox(String cbname, boolean state) {
        return createCheckBox(cbname, state, false);
    }

    /**
     * The state argument sets the initial selection and the initial tooltip type. The
     * "disabledselected" and "rolloverselected" icons are optional: when the model returns null,
     * the Swing defaults stay. For the rollover-selected icon that default is the plain rollover
     * icon set just above.
     */
    private JCheckBox createCheckBox(String cbname, boolean state, boolean extrarollover) {
        String type = "on";
        if (state == false) {
            type = "off";
        }
        final ImageIcon onicon = this.Model.getIcon(cbname, "on");
        final ImageIcon officon = this.Model.getIcon(cbname, "off");
        final ImageIcon disabledicon = this.Model.getIcon(cbname, "disabled");
        final ImageIcon rollovericon = this.Model.getIcon(cbname, "rollover");
        JCheckBox cb = new JCheckBox();
        cb.setName(cbname);
        cb.setIcon(officon);
        cb.setSelectedIcon(onicon);
        cb.setDisabledIcon(disabledicon);
        cb.setRolloverIcon(rollovericon);
        cb.setRolloverSelectedIcon(rollovericon);

        ImageIcon disabledselectedicon;
        ImageIcon rolloverselectedicon;
        disabledselectedicon = this.Model.getIcon(cbname, "disabledselected");
        rolloverselectedicon = this.Model.getIcon(cbname, "rolloverselected");
        if (disabledselectedicon != null) {
            cb.setDisabledSelectedIcon(disabledselectedicon);
        }
        if (rolloverselectedicon != null) {
            cb.setRolloverSelectedIcon(rolloverselectedicon);
        }
        cb.setSelected(state);

        // JButton.CENTER is the shared SwingConstants value, so it applies to a check box as well.
        cb.setHorizontalAlignment(JButton.CENTER);//aligment of icon or label
        cb.setVerticalAlignment(JButton.CENTER);
        cb.setMargin(new java.awt.Insets(2, 2, 2, 2)); //small margin
        cb.setBorderPainted(true); //show frames
        this.Model.setToolTipText(cb, cbname, type);
        this.Model._set_Accessibility(cb, cbname);
        // Registering this desk makes itemStateChanged refresh the normal icon and tooltip
        // whenever the selection flips.
        cb.addItemListener(this);

        // These icons are captured once, at creation; the hover listener restores this disabled
        // icon even if it is replaced later.
        final AbstractButton ab = cb;
        final Icon icon_disabled = ab.getDisabledIcon();
        final Icon icon_rollover = ab.getRolloverIcon();

        // Swing does not paint the rollover icon on a disabled control. While the control is
        // disabled, this listener swaps the disabled icon to the rollover icon on mouse entry and
        // back on exit; enabled controls are left alone.
        if (extrarollover == true) {
            //show the rollover icon also while the control is disabled
            ab.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    changeIcon(true);
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    changeIcon(false);
                }

                private void changeIcon(boolean entered) {
                    if (!ab.isEnabled()) {
                        Icon icon = null;
                        if (entered == true) {
                            ab.setDisabledIcon(icon_rollover);
                        } else {
                            ab.setDisabledIcon(icon_disabled);
                        }
                        ab.repaint();
                    }
                }
            });
        }

        return cb;
    }

    void checkboxEnable(JCheckBox cb, boolean enabled) {
        cb.getName();
        // Enabling goes through SwingHelper instead of calling setEnabled directly.
        SwingHelper.SetEnabled(cb, enabled);
    }

    //---------------------------
    //buttons creation 
    JButton createButton(String buttonname, boolean enabled) {
        return createButton(buttonname, enabled, "");
    }

    JButton createButton(String buttonname, boolean enabled, String icontype) {
        return createButton(buttonname, enabled, icontype, false);
    }

    /**
     * icontype selects the normal icon variant and the tooltip type; the short overloads pass ""
     * and no extra rollover. The disabled and rollover icons are always fetched with the fixed
     * types "disabled" and "rollover".
     */
    JButton createButton(String buttonname, boolean enabled, String icontype, boolean extrarollover) {
        final ImageIcon icon = this.Model.getIcon(buttonname, icontype);
        final ImageIcon disabledicon = this.Model.getIcon(buttonname, "disabled");
        final ImageIcon rollovericon = this.Model.getIcon(buttonname, "rollover");

        // Button is assigned to a JButton variable, so it is a JButton subtype and takes every
        // setter used below.
        final JButton b = new Button(icon);

        b.setDisabledIcon(disabledicon);
        b.setRolloverIcon(rollovericon);
        b.setName(buttonname); //program name for debugging
        b.setEnabled(enabled);
        b.setHorizontalAlignment(JButton.CENTER);//aligment of icon or label
        b.setVerticalAlignment(JButton.CENTER);
        b.setMargin(new java.awt.Insets(0, 0, 0, 0)); //no margin
        b.setBorderPainted(true); //show frames
        this.Model.setToolTipText(b, buttonname, icontype);
        this.Model._set_Accessibility(b, buttonname);
        
      
        final AbstractButton ab = b;
        final Icon icon_disabled = ab.getDisabledIcon();
        final Icon icon_rollover = ab.getRolloverIcon();
        // Same hover swap as for check boxes: it only acts while the button is disabled, and it
        // restores the disabled icon captured above.
        if (extrarollover == true) {
            //show the rollover icon also while the control is disabled
            ab.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    changeIcon(true);
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    changeIcon(false);
                }

                private void changeIcon(boolean entered) {
                    if (!ab.isEnabled()) {
                        Icon icon = null;
                        if (entered == true) {
                            ab.setDisabledIcon(icon_rollover);
                        } else {
                            ab.setDisabledIcon(icon_disabled);
                        }
                        ab.repaint();
                    }
                }
            });
       }
        return b;
    }

    //event processing for check boxes
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only check boxes are handled, and in this class only check boxes register this listener.
        // For example, selecting AscendDescend gives type "on", so its tooltip and its normal icon
        // both switch to the "on" variant.
        Object source = e.getItemSelectable();
        JCheckBox cb = null;

        if (source instanceof JCheckBox) {
            cb = (JCheckBox) source;
            String cbname = cb.getName();
            String type = "on";
            if (cb.isSelected() == false) {
                type = "off";
            }
            this.Model.setToolTipText(cb, cbname, type);
            ImageIcon icon = this.Model.getIcon(cbname, type);
            // Replaces the normal (unselected) icon; the selected icon set at creation is not
            // changed here.
            cb.setIcon(icon);
        }
    }

    //reset components to their default state
    void setDefaults() {
        SwingHelper.SetEnabled(this.StartSearch, true);
        SwingHelper.SetEnabled(this.StopSearch, true);
        SwingHelper.SetEnabled(this.StopSearch, true);
        // FastenCondition is cleared and then disabled, so after a reset it shows its disabled
        // icon.
        SwingHelper.SetSelected(this.FastenCondition, false);
        SwingHelper.SetSelected(this.AscendDescend, false);
        SwingHelper.SetSelected(this.Sync, true);
        SwingHelper.SetSelected(this.AllOrders, false);
        this.checkboxEnable(this.FastenCondition, false);
        // Empties only the field of the current card, through the setter that is safe to call from
        // any thread.
        this.setSearchPattern("");
    }

    //revalidate and repaint the top-level container to refresh component placement
    void refresh() {
        // Walks up to the outermost ancestor and revalidates and repaints it if it is a
        // JComponent, otherwise validates it, as for a window. If MainHolderPanel has no parent
        // yet, as during createGUI, the null parent raises an exception that the empty catch
        // absorbs, so the call has no effect.
        try {
            Container parent = this.MainHolderPanel.getParent();
            while (parent.getParent() != null) {
                parent = parent.getParent();
            }
            if (parent instanceof JComponent) {
                JComponent jc = (JComponent) parent;
                jc.revalidate();
                jc.repaint();
            } else {
                parent.validate();
            }
        } catch (Exception e) {
        }
    }

    public void updateSizes() {
    }

    /**
     * Switches the visible card, then passes the new card's field to the callback with code 3 and
     * source "SearchDesk". An unknown card name still goes to the CardPanel but hands the callback
     * a null component.
     */
    synchronized void showCard(String cardname) {
        this.CardName = cardname;
        this.InputHolderPanel.showCard(this.CardName);
        //
		Component c= null;
		if(this.CardName.equals("text")) {
			c= this.TextToSearchFor;
		} else if(this.CardName.equals("datetime")) {
			c= this.DateTimeToSearchFor;
		} else if(this.CardName.equals("date")) {
			c= this.DateToSearchFor;
		}
		if(this.Callback != null) {
			this.Callback.callback(3, "SearchDesk", c);
		}
    }

    //main panel to be used in the GUI model
    public JPanel getMainPanel() {
        return (this.MainHolderPanel);
    }

    //------------------------
    //set/get search pattern
    void enableSearchPattern(boolean enabled) {
        // Only the field on the visible card changes; fields on hidden cards keep their enabled
        // state.
        if (this.CardName.equals("text")) {
            this.TextToSearchFor.setEnabled(enabled);
        } else if (this.CardName.equals("datetime")) {
            this.DateTimeToSearchFor.setEnabled(enabled);
        } else if (this.CardName.equals("date")) {
            this.DateToSearchFor.setEnabled(enabled);
        }
    }

    boolean isEnabledSearchPattern() {
        // Defaults to true when CardName matches none of the known cards.
        boolean retval = true;
        if (this.CardName.equals("text")) {
            retval = this.TextToSearchFor.isEnabled();
        } else if (this.CardName.equals("datetime")) {
            retval = this.DateTimeToSearchFor.isEnabled();
        } else if (this.CardName.equals("date")) {
            retval = this.DateToSearchFor.isEnabled();
        }
        return retval;
    }

    void setSearchPatternFocusReceivingEnabled(boolean enabled) {
        if (this.CardName.equals("text")) {
            this.TextToSearchFor.setFocusReceivingEnabled(enabled);
        } else if (this.CardName.equals("datetime")) {
            this.DateTimeToSearchFor.setFocusReceivingEnabled(enabled);
        } else if (this.CardName.equals("date")) {
            this.DateToSearchFor.setFocusReceivingEnabled(enabled);
        }
    }

    void setSearchPatternEditableState(boolean enabled) {
        if (this.CardName.equals("text")) {
            this.TextToSearchFor.setEditableState(enabled);
        } else if (this.CardName.equals("datetime")) {
            this.DateTimeToSearchFor.setEditableState(enabled);
        } else if (this.CardName.equals("date")) {
            this.DateToSearchFor.setEditableState(enabled);
        }
    }

    String getSearchPattern() {
        // Stays empty when CardName matches none of the known cards.
        String retval = new String();
        if (this.CardName.equals("text")) {
            retval = this.TextToSearchFor.getTheText();
        } else if (this.CardName.equals("datetime")) {
            retval = this.DateTimeToSearchFor.getTheText();
        } else if (this.CardName.equals("date")) {
            retval = this.DateToSearchFor.getTheText();
        }
        return (retval);
    }

    //sets the pattern on the event dispatch thread
    void setSearchPattern(final String text) {
        // invokeAndWait throws an Error when called on the event dispatch thread itself, so that
        // case runs directly. Any other thread blocks until the update has run.
        if (SwingUtilities.isEventDispatchThread() == true){
            setSearchPattern_(text);
        } else {
            Runnable r= new Runnable() {
                @Override
                public void run() {
                    setSearchPattern_(text);
                }
            };
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (Exception e) {
                // Interruption or a failure inside the update is shown in an error window anchored
                // on the desk's panel, not passed to the caller.
                AppAssistant.ErrorWindow(this.getMainPanel(), e);
            }
        }
    }
    /**
     * An IllegalStateException from a field's setter is absorbed, so callers such as setDefaults
     * carry on.
     */
    private void setSearchPattern_(String text) {
        try {
            if (this.CardName.equals("text")) {
                this.TextToSearchFor.setText(text);
            } else if (this.CardName.equals("datetime")) {
                // The date-time and date cards take the pattern as a timestamp string, not as raw
                // text.
                this.DateTimeToSearchFor.setTimestampString(text);
            } else if (this.CardName.equals("date")) {
                this.DateToSearchFor.setTimestampString(text);
            }
        }catch(IllegalStateException e){
            
        }
    }

    void requestFocusOnSearchPattern() {
        if (this.CardName.equals("text")) {
            this.TextToSearchFor.requestFocus();
        } else if (this.CardName.equals("datetime")) {
            this.DateTimeToSearchFor.requestFocus();
        } else if (this.CardName.equals("date")) {
            this.DateToSearchFor.requestFocus();
        }
    }

    //------------------------
    //set/get search order
    int setSearchOrder(String orderfieldname) {
        // Returns the controller's int result unchanged; Controller must be non-null here.
        return (this.Controller.setSearchOrder(orderfieldname));
    }

    String getSearchOrder() {
        return (this.Controller.getSearchOrder());
    }

    public SearchDeskModel getModel() {
    	return Model;
    }
}// of class
