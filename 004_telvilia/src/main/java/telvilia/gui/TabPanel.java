package telvilia.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.util.UTIL_;

public class TabPanel extends JTabbedPane implements ChangeListener {
  private Icon SelectedTabIcon;
  private boolean SelectedTabIconHandlingEnabled;
  private boolean IconAnimEnabled;
  /**
   * Shared by all instances and loaded only once, by the first instance built with an app. Later
   * instances reuse these frames whatever assistant they are given.
   */
  private static Icon [] AnimIcons = null;
  private final static int ANIM_STEP = 6; 
   private static int COUNT_OF_ANIM = 0;
  public final int SLEEP_INTERVAL = 100;
  private boolean AddedChangeListener;
  // --- synchronizáció állapotváltozói ---
  private boolean IsThreadSafe;

  public TabPanel() {
    this((App)null, false);
  }
  public TabPanel(App app) {
    this(app, true);
  }
  public TabPanel(App app, boolean specanimenabled) {
  	super();
  	SelectedTabIconHandlingEnabled = specanimenabled;
  	IconAnimEnabled = specanimenabled;
  	// Without an app no icons are loaded, so both features are forced off whatever specanimenabled
  	// says.
  	if (app!=null) {
      AppAssistant ass = app.getAssistant();
  	loadAnimIcons(ass);
  	String prefix = "telvilia/medias/images/gui/TabPanel/";
  	SelectedTabIcon = ass.loadImageIcon(prefix+"selectedtabicon.gif", "aktuális fül");
  }
  else {
    SelectedTabIconHandlingEnabled = false;
  	IconAnimEnabled = false;
  }

  updateChangeListening(); 

  IsThreadSafe = true;
  }
  /** Beállítja, hogy a TabPanel thread safe módban történő használatára készüljön
   * fel. Alaphelyzetben a konstruktor engedélyezi a thread safe módot.
   * @param enable ha <b>true</b>, akkor thread safe-ként viselkedik a<br>
   *  komponens, egyébként nem. 
   */
  public void setThreadSafe(boolean enable) {IsThreadSafe = enable;}
  /** Lekérdezi, hogy a komponens thread safe viselkedése engedélyezett-e vagy sem. 
   */
  public boolean isThreadSafe() {return IsThreadSafe;}
  
  private void loadAnimIcons(AppAssistant assistant) {
  	if (AnimIcons==null) {		// csak a legelso peldanyosításkor..., ezután marad
  		AnimIcons = new Icon [ANIM_STEP];
  		for (int i=0; i<ANIM_STEP; i++) {
  			String prefix = "telvilia/medias/images/gui/TabPanel/";
  			StringBuffer sb = new StringBuffer();
  			sb.append(prefix).append("selectedtabicon3D").append(i).append(".gif");
  			String filename = sb.toString();
  			AnimIcons[i] = assistant.loadImageIcon(filename, "aktuális fül");
  		}
  	}
  }
  /**
   * AddedChangeListener keeps the panel registered on itself at most once. The listener is removed
   * only when both features are off.
   */
  private void updateChangeListening() {
   	 if ((SelectedTabIconHandlingEnabled ||  IconAnimEnabled) && !AddedChangeListener) {
   	 	addChangeListener(this);	// hogy érzékelje a fülváltást
   	 	AddedChangeListener = true;
   	 }
   	 else if (!SelectedTabIconHandlingEnabled && !IconAnimEnabled && AddedChangeListener) {
  	 	removeChangeListener(this);	// hogy ne vegyen tudomást a fülváltásról
  	 	AddedChangeListener = false;
   	 }
  }
  public synchronized void setSelectedTabIconHandlingEnabled(boolean enabled) {
  	 SelectedTabIconHandlingEnabled = enabled;
  	 updateChangeListening();
  }
  public synchronized boolean getSelectedTabIconHandlingEnabled() {
  	return SelectedTabIconHandlingEnabled;
  }
  public synchronized void setSelectedTabIconAnimEnabled(boolean enabled) {
  	IconAnimEnabled = enabled;
  	updateChangeListening();
  }
  public synchronized boolean getSelectedTabIconAnimEnabled() {
  	return IconAnimEnabled;
  }
  // --- ChangeListener interface implementálása ---
  public void stateChanged(ChangeEvent e) { tabChanged(e); }
  // Tab ikonjának lecserélése
  private void tabChanged(ChangeEvent e) {
  	 if (getSelectedTabIconHandlingEnabled()) {
  	 // Every tab icon is cleared on each selection change, including icons set by other code, so
  	 // only the selected tab keeps one. With no tabs the selected index is -1 and nothing is set.
  	 int n=getTabCount(); for (int i=0; i<n; i++) setIconAt(i, null);
  	 int j=getSelectedIndex();
  	 if (j>-1) { 
  	 	setIconAt(j, SelectedTabIcon);
  	 	if (getSelectedTabIconAnimEnabled()) doAnim(j);
  	 }
  	 }
  }
  // --- Animálás ---
  private void doAnim(final int index) {
  	  if (AnimIcons==null) return; // no frames were loaded without an app
  	  // Runs off the event thread and shows up to ANIM_STEP frames 100 ms apart, about 600 ms in
  	  // all. It stops early once another tab is selected, and the last frame shown stays on a tab
  	  // that is still selected.
  	  Runnable r = new Runnable() {
          public void run() {
            for (int iu=0; iu<ANIM_STEP; iu++) {
              SwingHelper.SetTabIconAt(TabPanel.this, index, AnimIcons[iu]);
              if (getSelectedIndex()!=index) break;
              // An interrupt only cuts the current pause short, and the loop goes on.
              try {Thread.currentThread().sleep(SLEEP_INTERVAL);} catch (InterruptedException exc) {}
            }
            // itt törölni kell az ikont, ha közben másik fül lett kiválasztva
            Runnable rr = new Runnable() {
            	public void run() {
            	  int selectedindex = getSelectedIndex();
            	  if (index!=selectedindex && index<getTabCount()) setIconAt(index, null);	
            	}
            };
            try {SwingUtilities.invokeAndWait(rr);} catch (Exception exc) {UTIL_.RunExc(exc);};
          }
      };
      // Each selection change starts a new thread, so quick switches can animate several tabs at
      // once. The counter only numbers thread names, e.g. "telvilia.gui.TabPanel: Animator(3)".
      COUNT_OF_ANIM++;
      StringBuffer sb = new StringBuffer();
      sb.append(this.getClass().getName()).append(": Animator(").append(COUNT_OF_ANIM).append(")");
      Thread thread = new Thread(r, sb.toString());
      thread.start();
  }  
  // --- overriding of JTabbedPane methods ---
  /** Az addTab művelet felülírása, thread safe módban az eseménykezelő szálon fut. */
  public void addTab(final String title, final Component comp) {
  	// Only this addTab overload is redirected. The other addTab and insertTab overloads call
  	// JTabbedPane directly.
  	if (IsThreadSafe) {
      Runnable r = new Runnable() {
          public void run() {TabPanel.super.addTab(title, comp);}
      };
      SwingHelper.RunOnEventDispatchThread(r);
  	}
  	else super.addTab(title, comp);
  }
  /** A removeTabAt művelet felülírása, thread safe módban az eseménykezelő szálon fut. */
  public void removeTabAt(final int index) {
  	if (IsThreadSafe) {
      Runnable r = new Runnable() {
          public void run() {TabPanel.super.removeTabAt(index);}
      };
      SwingHelper.RunOnEventDispatchThread(r);
  	}
  	else super.removeTabAt(index);
  }
  /** A removeAll művelet felülírása, thread safe módban az eseménykezelő szálon fut. */
  public void removeAll() {
  	if (IsThreadSafe) {
      Runnable r = new Runnable() {
          public void run() {TabPanel.super.removeAll();}
      };
      SwingHelper.RunOnEventDispatchThread(r);
  	}
  	else super.removeAll();
  }
}
