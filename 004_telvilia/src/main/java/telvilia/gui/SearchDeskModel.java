/*
 * Holds what a search bar needs in one place: the searched object's name, the application, the
 * database wrapper, the object's field model and optional parameters, all fixed at construction.
 * Icons and tool tips are stored under one key per control and state, made of the control, a dot,
 * then the state, so the put and get calls must be given the same pair. Accessibility texts are
 * stored per control only. The setters copy the stored texts onto a Swing component.
 */
package telvilia.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import telvilia.ext.client.App;
import telvilia.sql.DBOModel;
import telvilia.sql.JDBC;

/**
 * What a search bar is built from: the searched object, its database and model, the parameters,
 * and the icons, tool tips and accessibility texts of each control by control name and state.
 */
public class SearchDeskModel {

   protected final String ObjectName;
   protected final App App;
   protected final JDBC Database;
   protected final DBOModel DBOModel;
   protected final Properties Params;
   /**
    * Keyed "control.state": putIcon("find", "on", icon) stores under "find.on", and getIcon gives
    * null for a pair never put.
    */
   protected final Map<String, ImageIcon> Icons = new HashMap<String, ImageIcon>();
   protected final Map<String, String> ToolTips = new HashMap<String, String>();
   protected final Map<String, String[]> Accessibility = new HashMap<String, String[]>();

   public SearchDeskModel(String objectname, App app, JDBC database, DBOModel dbomodel, Properties params) {
      ObjectName = objectname;
      App = app;
      Database = database;
      DBOModel = dbomodel;
      Params = params;
   }

   public String getObjectName() { return ObjectName; }
   public App getApp() { return App; }
   public JDBC getDatabase() { return Database; }
   public DBOModel getDBOModel() { return DBOModel; }

   /** A parameter; null when not given. */
   public String getParam(String name) {
      // A null Params object is allowed and answers like an empty one.
      return Params == null ? null : Params.getProperty(name);
   }

   public void putIcon(String control, String state, ImageIcon icon) {
      Icons.put(control + "." + state, icon);
   }

   public ImageIcon getIcon(String control, String state) {
      return Icons.get(control + "." + state);
   }

   public void putToolTip(String control, String state, String tooltip) {
      ToolTips.put(control + "." + state, tooltip);
   }

   public void setToolTipText(JComponent component, String control, String state) {
      // A pair with no stored tip passes null, which clears any tip the component had.
      component.setToolTipText(ToolTips.get(control + "." + state));
   }

   public void putAccessibility(String control, String name, String description) {
      // A later call for the same control replaces both texts.
      Accessibility.put(control, new String[] {name, description});
   }

   public void _set_Accessibility(JComponent component, String control) {
      String[] texts = Accessibility.get(control);
      // Without texts for the control, the component's accessible name and description are left as
      // they were.
      if (texts != null) {
         component.getAccessibleContext().setAccessibleName(texts[0]);
         component.getAccessibleContext().setAccessibleDescription(texts[1]);
      }
   }

} //SearchDeskModel
