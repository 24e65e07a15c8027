package telvilia.gui;

import java.util.List;

/**
 * The viewer of a search's result, a page of rows at a time.
 */
public interface SearchResultType {

   /**
    * @param columns  the column names
    * @param rows     the values of the rows of the page
    * @param firstrow the number of the page's first row in the whole result, from 0
    */
   void setSearchResult(String[] columns, List<Object[]> rows, int firstrow);

} //SearchResultType
