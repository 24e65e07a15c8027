/*
 * Drives a SearchDesk over a small partner table and checks, through its buttons, the order,
 * direction, pattern handling, narrowing, date comparison, paging, stopping and reset of its
 * searches. Each desk is built by create, whose callback reduces every delivered page to its
 * first-column names, pushes them into the shared results queue and records the page's first row
 * index in firstrow. Clicks run on the event thread through edt, and next then waits for the page
 * that the search delivers afterwards.
 */
package telvilia.gui;

import static org.junit.Assert.*;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import telvilia.ext.client.AppAssistant;
import telvilia.sql.DBOModel;
import telvilia.sql.JDBC;

/** The search bar searches its table, in order, a page at a time. */
public class SearchDeskTest {

   /**
    * Counts partners calls so that each test gets a fresh database named t1, t2 and so on, and no
    * test sees another's table.
    */
   static int Databases;

   /**
    * Filled by the desk's callback and read by next in arrival order, so a test can wait for pages
    * produced off the calling thread.
    */
   final BlockingQueue<List<String>> results = new LinkedBlockingQueue<List<String>>();
   int firstrow;

   /**
    * The desk is built inside invokeAndWait so that construction runs on the event thread; a
    * checked exception is wrapped because the Runnable cannot throw it.
    */
   SearchDesk create(JDBC db, DBOModel dbo, Properties params) throws Exception {
      AtomicDesk desk = new AtomicDesk();
      SwingUtilities.invokeAndWait(() -> {
         try {
            desk.value = SearchDeskFactory.create(new JPanel(), "partner", (columns, rows, first) -> {
               List<String> names = new ArrayList<String>();
               for (Object[] row : rows) {
                  names.add((String) row[0]);
               }
               firstrow = first;
               results.add(names);
            }, () -> new AppAssistant(), db, dbo, params);
         }
         catch (Exception e) {
            throw new RuntimeException(e);
         }
      });
      return desk.value;
   }

   /**
    * Carries the desk out of the event-thread lambda, which cannot assign a local variable of
    * create.
    */
   static class AtomicDesk {
      SearchDesk value;
   }

   SearchDesk partners(Properties params) throws Exception {
      // The five names include accented ones and one with an apostrophe, which the tests use to
      // check ordering and quoting.
      return create(SearchDeskExample.database("t" + (++Databases), "Ábel", "Bence", "Béla", "O'Brien", "Zoltán"),
            SearchDeskExample.partnerModel(), params);
   }

   List<String> next() throws Exception {
      // A null from the ten-second poll means no page arrived, and the test fails with "no
      // result".
      List<String> rows = results.poll(10, TimeUnit.SECONDS);
      assertNotNull("no result", rows);
      return rows;
   }

   static void edt(Runnable r) throws Exception {
      SwingUtilities.invokeAndWait(r);
   }

   @Test
   public void searchesInTheChosenOrderAndDirection() throws Exception {
      SearchDesk desk = partners(null);
      assertNotNull(desk.Controller);
      assertEquals("NAME", desk.getSearchOrder());
      edt(() -> {
         desk.setSearchPattern("B");
         desk.StartSearch.doClick();
      });
      // With the default NAME order, the pattern "B" gives Bence before Béla and leaves out Ábel.
      assertEquals(List.of("Bence", "Béla"), next());
      // No StartSearch click follows: the test expects the direction toggle alone to deliver the
      // reversed page.
      edt(() -> desk.AscendDescend.doClick());
      assertEquals(List.of("Béla", "Bence"), next());
      assertTrue(desk.FastenCondition.isEnabled());
   }

   @Test
   public void setDefaultAfterASortedSearchLeavesANewContext() throws Exception {
      SearchDesk desk = partners(null);
      edt(() -> {
         desk.AscendDescend.setSelected(true);
         desk.setSearchPattern("B");
         desk.StartSearch.doClick();
      });
      assertEquals(List.of("Béla", "Bence"), next());
      edt(() -> desk.SetDefault.doClick());
      // After a reset, no page may arrive within two seconds; a page here would mean the old
      // search was rerun.
      assertNull("the old search ran again", results.poll(2, TimeUnit.SECONDS));
      // An empty task waits until queued event-thread work has run, so the button state read next
      // is settled.
      edt(() -> { });
      assertFalse(desk.FastenCondition.isEnabled());
      edt(() -> {
         desk.setSearchPattern("Z");
         desk.StartSearch.doClick();
      });
      assertEquals(List.of("Zoltán"), next());
      edt(() -> { });
      assertTrue(desk.FastenCondition.isEnabled());
   }

   @Test
   public void anEmptyPatternFindsAllAndAQuoteIsAValue() throws Exception {
      SearchDesk desk = partners(null);
      edt(() -> desk.StartSearch.doClick());
      // An empty pattern matches all five rows.
      assertEquals(5, next().size());
      edt(() -> {
         desk.setSearchPattern("O'B");
         desk.StartSearch.doClick();
      });
      // The apostrophe in "O'B" matches as a literal character.
      assertEquals(List.of("O'Brien"), next());
      edt(() -> {
         desk.SearchTypeChoice.setSelectedID("contains");
         desk.setSearchPattern("%");
         desk.StartSearch.doClick();
      });
      // With "contains", "%" finds nothing, so it is matched as a character rather than acting as
      // a wildcard.
      assertEquals(List.of(), next());
   }

   @Test
   public void theFastenedConditionNarrowsThePreviousSearch() throws Exception {
      SearchDesk desk = partners(null);
      edt(() -> {
         desk.Sync.doClick();
         desk.Sync.doClick();
         desk.SearchTypeChoice.setSelectedID("contains");
         desk.setSearchPattern("e");
         desk.StartSearch.doClick();
      });
      // Béla is left out because its "é" does not match "e".
      assertEquals(List.of("Bence", "O'Brien", "Ábel"), next());
      edt(() -> {
         desk.FastenCondition.doClick();
         desk.AllOrders.doClick();
         // This returns 1 only after AllOrders was clicked; in the date test the same call without
         // it returns -1.
         assertEquals(1, desk.setSearchOrder("CITY"));
         desk.setSearchPattern("Sze");
         desk.StartSearch.doClick();
      });
      // The narrowed rows are sorted before comparison, so the test does not depend on the order
      // of the CITY search.
      List<String> narrowed = new ArrayList<String>(next());
      java.util.Collections.sort(narrowed);
      assertEquals(List.of("Bence", "O'Brien"), narrowed);
   }

   @Test
   public void aDateOrderShowsTheDateCardAndComparesDates() throws Exception {
      SearchDesk desk = partners(null);
      edt(() -> {
         assertEquals(-1, desk.setSearchOrder("CITY"));
         assertEquals(1, desk.setSearchOrder("BORN"));
         // Choosing the BORN order switches the desk to its "date" card.
         assertEquals("date", desk.CardName);
         desk.SearchTypeChoice.setSelectedID("from");
         desk.setSearchPattern("1973-01-01");
         desk.StartSearch.doClick();
      });
      // "from" 1973-01-01 keeps only the partners born on or after that date.
      assertEquals(List.of("O'Brien", "Zoltán"), next());
   }

   @Test
   public void pagesThroughAResultLargerThanAPage() throws Exception {
      Properties params = new Properties();
      // With pages of two, the five rows arrive as pages of 2, 2 and 1.
      params.setProperty("SearchPageSize", "2");
      SearchDesk desk = partners(params);
      edt(() -> desk.StartSearch.doClick());
      assertEquals(List.of("Bence", "Béla"), next());
      edt(() -> { });
      assertTrue(desk.NextPage.isEnabled());
      assertFalse(desk.PrevPage.isEnabled());
      edt(() -> desk.NextPage.doClick());
      assertEquals(List.of("O'Brien", "Zoltán"), next());
      // The second page starts at zero-based row 2, one page of two rows in.
      assertEquals(2, firstrow);
      edt(() -> desk.NextPage.doClick());
      assertEquals(List.of("Ábel"), next());
      edt(() -> { });
      assertFalse(desk.NextPage.isEnabled());
      assertTrue(desk.PrevPage.isEnabled());
   }

   /** A slow table: every row waits in a function. */
   public static String slow(String s) throws InterruptedException {
      // Each row costs 300 ms, so eight rows take about 2.4 seconds, which leaves time to see the
      // running state and press stop.
      Thread.sleep(300);
      return s;
   }

   @Test
   public void stopEndsARunningSearchAndDefaultRestores() throws Exception {
      JDBC db = SearchDeskExample.database("slow", "a", "b", "c", "d", "e", "f", "g", "h");
      try (Statement s = db.getConnection().createStatement()) {
         // Through the view, every NAME read calls slow.
         s.execute("CREATE ALIAS SLOW FOR 'telvilia.gui.SearchDeskTest.slow'");
         s.execute("CREATE VIEW SLOWPARTNER AS SELECT SLOW(NAME) AS NAME FROM PARTNER");
      }
      DBOModel dbo = new DBOModel("SLOWPARTNER");
      dbo.addField("NAME", "név", DBOModel.TEXT, true);
      SearchDesk desk = create(db, dbo, null);
      edt(() -> desk.StartSearch.doClick());
      edt(() -> {
         assertFalse(desk.StartSearch.isEnabled());
         assertTrue(desk.ProgressBar.isVisible());
         desk.StopSearch.doClick();
      });
      // Waiting longer than a full read means an unstopped search would have delivered its page by
      // now, so the empty poll below shows the stop took effect.
      Thread.sleep(3000);
      edt(() -> { });
      assertTrue(desk.StartSearch.isEnabled());
      assertFalse(desk.ProgressBar.isVisible());
      assertNull(results.poll());

      edt(() -> {
         // A changed direction and pattern give SetDefault something to restore.
         desk.AscendDescend.setSelected(true);
         desk.setSearchPattern("x");
         desk.SetDefault.doClick();
      });
      edt(() -> { });
      assertFalse(desk.AscendDescend.isSelected());
      assertFalse(desk.FastenCondition.isEnabled());
      assertEquals("", desk.getSearchPattern());
      assertEquals("NAME", desk.getSearchOrder());
   }
}
