/*
 * Runnable demo that builds an in-memory database holding one PARTNER table, describes its fields
 * in a DBOModel, and gives both to the search desk factory along with a result viewer that fills a
 * Swing table. The database is filled on the calling thread. The table model, the search bar and
 * the window are built on the event thread.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import telvilia.ext.client.AppAssistant;
import telvilia.sql.DBOModel;
import telvilia.sql.JDBC;

/**
 * Example: the search bar over an embedded H2 database of one table, in a window, its result in
 * a table. Run: mvn -q -pl 004_telvilia test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=telvilia.gui.SearchDeskExample
 */
public class SearchDeskExample {

   /** An in-memory database with the table PARTNER of the given names. */
   static JDBC database(String name, String... partners) throws Exception {
      // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive while the JVM runs, even after
      // its connections close; this connection stays open and is kept by the returned JDBC.
      Connection c = DriverManager.getConnection("jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1");
      try (Statement s = c.createStatement()) {
         s.execute("CREATE TABLE PARTNER (NAME VARCHAR(50), CITY VARCHAR(50), BORN DATE)");
      }
      try (PreparedStatement ps = c.prepareStatement("INSERT INTO PARTNER VALUES (?, ?, ?)")) {
         for (int i = 0; i < partners.length; i++) {
            ps.setString(1, partners[i]);
            // Cities alternate by index, and birth years count up from 1970, so the name at index
            // 3 gets Szeged and 1973-01-01.
            ps.setString(2, i % 2 == 0 ? "Budapest" : "Szeged");
            ps.setDate(3, java.sql.Date.valueOf((1970 + i) + "-01-01"));
            ps.executeUpdate();
         }
      }
      return new JDBC(c);
   }

   static DBOModel partnerModel() {
      DBOModel dbo = new DBOModel("PARTNER");
      // NAME and BORN are fast search orders and CITY is not, so getFieldNames(false) gives NAME,
      // then BORN.
      dbo.addField("NAME", "név", DBOModel.TEXT, true);
      dbo.addField("CITY", "város", DBOModel.TEXT, false);
      dbo.addField("BORN", "született", DBOModel.DATE, true);
      return dbo;
   }

   public static void main(String[] args) throws Exception {
      JDBC db = database("example", "Ábel", "Bence", "Béla", "O'Brien", "Zoltán");
      SwingUtilities.invokeLater(() -> {
         try {
            DefaultTableModel table = new DefaultTableModel();
            // Each page replaces the whole table content, and firstrow is not used, so the table
            // shows only the current page.
            SearchResultType viewer = (String[] columns, List<Object[]> rows, int firstrow) -> {
               table.setDataVector(rows.toArray(new Object[0][]), columns);
            };
            JPanel bar = new JPanel();
            // The factory fills the given empty panel with the search bar and gets an empty
            // parameter set.
            SearchDeskFactory.create(bar, "partner", viewer, () -> new AppAssistant(), db, partnerModel(), new Properties());
            JFrame frame = new JFrame("SearchDesk");
            frame.getContentPane().add(bar, BorderLayout.NORTH);
            frame.getContentPane().add(new JScrollPane(new JTable(table)), BorderLayout.CENTER);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.pack();
            frame.setVisible(true);
         }
         catch (Exception e) {
            // A failure while building the window is only printed.
            e.printStackTrace();
         }
      });
   }
}
