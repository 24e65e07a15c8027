package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import telvilia.ext.client.AppAssistant;
import telvilia.sql.DBOModel;

/**
 * The logic of a search bar: fills its order and search type combos from the DBOModel, runs the
 * search on the model's table off the event thread (the pattern and every other value go in as
 * parameters), pages through the result and hands each page to the result viewer. It registers
 * itself as the view's Controller and wires the view's controls.
 */
public class SearchDeskControl {

   /** Rows per page; the parameter SearchPageSize overrides it. */
   public static int PAGE_SIZE = 50;

   protected final SearchDeskModel Model;
   protected final SearchDesk View;
   protected final SearchResultType ResultViewer;
   protected final int PageSize;

   /** The conditions of the current search, and their values: kept while FastenCondition is on. */
   protected final List<String> Conditions = new ArrayList<String>();
   protected final List<Object> Values = new ArrayList<Object>();
   protected int FirstRow;
   protected boolean Searched;

   /** Sync state: "on" re-runs the search on a change of order or direction, "half" on a change of direction only, "off" never. */
   protected String SyncState = "on";

   protected Search Running;

   public SearchDeskControl(SearchDeskModel model, SearchDesk view, SearchResultType resultviewer) {
      Model = model;
      View = view;
      ResultViewer = resultviewer;
      int pagesize = PAGE_SIZE;
      try {
         pagesize = Integer.parseInt(model.getParam("SearchPageSize"));
      }
      catch (NumberFormatException e) {
      }
      PageSize = pagesize;
      view.Controller = this;

      fillOrderChoice();
      view.OrderChoice.addItemListener(e -> {
         if (e.getStateChange() == ItemEvent.SELECTED) {
            orderChanged();
            if ("on".equals(SyncState)) {
               resync();
            }
         }
      });
      view.AllOrders.addItemListener(e -> fillOrderChoice());
      view.AscendDescend.addItemListener(e -> {
         if (!"off".equals(SyncState)) {
            resync();
         }
      });
      view.StartSearch.addActionListener(e -> startSearch());
      view.StopSearch.addActionListener(e -> stopSearch());
      view.SetDefault.addActionListener(e -> setDefaults());
      view.Sync.addActionListener(e -> setSyncState("on".equals(SyncState) ? "half" : "half".equals(SyncState) ? "off" : "on"));
      view.NextPage.addActionListener(e -> runPage(FirstRow + PageSize));
      view.PrevPage.addActionListener(e -> runPage(Math.max(0, FirstRow - PageSize)));
      KeyAdapter keys = new KeyAdapter() {
         public void keyReleased(KeyEvent e) {
            if (View.SearchOnKeyPress.isSelected()) {
               startSearch();
            }
         }
      };
      view.TextToSearchFor.addKeyListener(keys);
      view.DateToSearchFor.addKeyListener(keys);
      view.DateTimeToSearchFor.addKeyListener(keys);

      // the paging buttons, which the view builds but does not place
      JPanel pages = new JPanel(new GridLayout(1, 2));
      pages.add(view.PrevPage);
      pages.add(view.NextPage);
      view.BottomLinePanel.add(pages, BorderLayout.WEST);
      view.checkboxEnable(view.FastenCondition, false);
   } //SearchDeskControl

   //---------------------------------------------------------------
   // Order and search type

   /** The fields of the model as search orders: the fast ones, or all with AllOrders. */
   protected void fillOrderChoice() {
      DBOModel dbo = Model.getDBOModel();
      String selected = View.OrderChoice.getSelectedID();
      View.OrderChoice.removeAllItems();
      for (String field : dbo.getFieldNames(View.AllOrders.isSelected())) {
         View.OrderChoice.addItem(field, translate(dbo.getLabel(field)));
      }
      if (selected != null) {
         View.OrderChoice.setSelectedID(selected);
      }
      orderChanged();
   } //fillOrderChoice

   /** Shows the input card of the order field's type and its search types. */
   protected void orderChanged() {
      String field = getSearchOrder();
      if (field == null) {
         return;
      }
      String type = Model.getDBOModel().getType(field);
      View.SearchTypeChoice.removeAllItems();
      if (DBOModel.TEXT.equals(type)) {
         View.SearchTypeChoice.addItem("prefix", translate("kezdete"));
         View.SearchTypeChoice.addItem("contains", translate("tartalmazza"));
      }
      else {
         View.SearchTypeChoice.addItem("from", translate("ettől"));
         View.SearchTypeChoice.addItem("until", translate("eddig"));
      }
      View.SearchTypeChoice.addItem("equals", translate("egyezik"));
      if (!type.equals(View.CardName)) {
         View.showCard(type);
      }
   } //orderChanged

   /** Selects the order field; its index, or -1 when the combo does not offer it. */
   public int setSearchOrder(String orderfieldname) {
      View.OrderChoice.setSelectedID(orderfieldname);
      return orderfieldname.equals(getSearchOrder()) ? View.OrderChoice.getSelectedIndex() : -1;
   } //setSearchOrder

   public String getSearchOrder() {
      return View.OrderChoice.getSelectedID();
   } //getSearchOrder

   //---------------------------------------------------------------
   // Search

   /** A new search from the shown pattern; with FastenCondition on, within the previous one. */
   public void startSearch() {
      String field = getSearchOrder();
      String pattern = View.getSearchPattern();
      if (!View.FastenCondition.isSelected()) {
         Conditions.clear();
         Values.clear();
      }
      if (field != null && pattern.length() > 0) {
         String type = View.SearchTypeChoice.getSelectedID();
         String fieldtype = Model.getDBOModel().getType(field);
         Object value = DBOModel.DATE.equals(fieldtype) ? java.sql.Date.valueOf(pattern)
                      : DBOModel.DATETIME.equals(fieldtype) ? Timestamp.valueOf(pattern) : pattern;
         if ("prefix".equals(type) || "contains".equals(type)) {
            String escaped = pattern.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            Conditions.add(field + " LIKE ? ESCAPE '\\'");
            Values.add(("contains".equals(type) ? "%" : "") + escaped + "%");
         }
         else {
            Conditions.add(field + ("from".equals(type) ? " >= ?" : "until".equals(type) ? " <= ?" : " = ?"));
            Values.add(value);
         }
      }
      Searched = true;
      runPage(0);
   } //startSearch

   /** The last search again, e.g. in another order, when there was one. */
   protected void resync() {
      if (Searched) {
         runPage(0);
      }
   } //resync

   /** Runs the current search from the row on, off the event thread. */
   protected void runPage(int firstrow) {
      stopSearch();
      String field = getSearchOrder();
      StringBuilder sql = new StringBuilder("SELECT * FROM ").append(Model.getDBOModel().getTableName());
      for (int i = 0; i < Conditions.size(); i++) {
         sql.append(i == 0 ? " WHERE " : " AND ").append(Conditions.get(i));
      }
      if (field != null) {
         sql.append(" ORDER BY ").append(field).append(View.AscendDescend.isSelected() ? " DESC" : " ASC");
      }
      FirstRow = firstrow;
      Running = new Search(sql.toString(), new ArrayList<Object>(Values), firstrow);
      View.StartSearch.setEnabled(false);
      View.StopSearch.setEnabled(true);
      View.NextPage.setEnabled(false);
      View.PrevPage.setEnabled(false);
      View.ProgressBar.setIndeterminate(true);
      View.ProgressBar.setVisible(true);
      Thread thread = new Thread(Running, getClass().getName() + ": " + Model.getObjectName());
      thread.setDaemon(true);
      thread.start();
   } //runPage

   /** Ends the running search, if any; its rows are not shown. */
   public void stopSearch() {
      Search search = Running;
      if (search != null) {
         search.stop();
      }
   } //stopSearch

   /** A search's end, on the event thread. */
   protected void finished(Search search, String[] columns, List<Object[]> rows, boolean more, Exception error) {
      if (search != Running) {
         return;
      }
      Running = null;
      View.StartSearch.setEnabled(true);
      View.StopSearch.setEnabled(false);
      View.ProgressBar.setVisible(false);
      if (search.Stopped) {
         return;
      }
      if (error != null) {
         AppAssistant.ErrorWindow(View.getMainPanel(), error);
         return;
      }
      View.PrevPage.setEnabled(search.FirstRow > 0);
      View.NextPage.setEnabled(more);
      View.checkboxEnable(View.FastenCondition, true);
      ResultViewer.setSearchResult(columns, rows, search.FirstRow);
   } //finished

   /** SetDefault: the view's defaults, and a new search context. */
   public void setDefaults() {
      stopSearch();
      Conditions.clear();
      Values.clear();
      Searched = false;
      FirstRow = 0;
      View.setDefaults();
      View.NextPage.setEnabled(false);
      View.PrevPage.setEnabled(false);
      if (View.OrderChoice.getItemCount() > 0) {
         View.OrderChoice.setSelectedIndex(0);
      }
      setSyncState("on");
   } //setDefaults

   protected void setSyncState(String state) {
      SyncState = state;
      View.Sync.setIcon(Model.getIcon("Sync", state));
      Model.setToolTipText(View.Sync, "Sync", state);
   } //setSyncState

   private String translate(String text) {
      return Model.getApp() == null ? text : Model.getApp().getAssistant().translateIt(text);
   } //translate

   //---------------------------------------------------------------

   /** One run of a query: reads the page from the first row, unless stopped. */
   protected class Search implements Runnable {
      final String Sql;
      final List<Object> Params;
      final int FirstRow;
      volatile boolean Stopped;
      volatile PreparedStatement Statement;

      Search(String sql, List<Object> params, int firstrow) {
         Sql = sql;
         Params = params;
         FirstRow = firstrow;
      }

      void stop() {
         Stopped = true;
         try {
            PreparedStatement ps = Statement;
            if (ps != null) {
               ps.cancel();
            }
         }
         catch (Exception e) {
         }
      }

      public void run() {
         String[] columns = null;
         List<Object[]> rows = new ArrayList<Object[]>();
         boolean more = false;
         Exception error = null;
         try (PreparedStatement ps = Model.getDatabase().getConnection().prepareStatement(Sql)) {
            Statement = ps;
            ps.setMaxRows(FirstRow + PageSize + 1);
            for (int i = 0; i < Params.size(); i++) {
               ps.setObject(i + 1, Params.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
               ResultSetMetaData md = rs.getMetaData();
               columns = new String[md.getColumnCount()];
               for (int i = 0; i < columns.length; i++) {
                  columns[i] = md.getColumnLabel(i + 1);
               }
               for (int row = 0; !Stopped && rs.next(); row++) {
                  if (row >= FirstRow + PageSize) {
                     more = true;
                     break;
                  }
                  if (row >= FirstRow) {
                     Object[] values = new Object[columns.length];
                     for (int i = 0; i < values.length; i++) {
                        values[i] = rs.getObject(i + 1);
                     }
                     rows.add(values);
                  }
               }
            }
         }
         catch (Exception e) {
            error = e;
         }
         final String[] c = columns;
         final boolean m = more;
         final Exception x = error;
         SwingUtilities.invokeLater(() -> finished(this, c, rows, m, x));
      }
   } //Search

} //SearchDeskControl
