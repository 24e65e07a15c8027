package telvilia.sql;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of a database object and its searchable fields: each with a label, a type (text,
 * date or datetime) and whether it is a fast (indexed) search order.
 */
public class DBOModel {

   public static final String TEXT     = "text";
   public static final String DATE     = "date";
   public static final String DATETIME = "datetime";

   protected final String TableName;
   protected final Map<String, String[]> Fields = new LinkedHashMap<String, String[]>();

   public DBOModel(String tablename) {
      TableName = tablename;
   }

   public void addField(String name, String label, String type, boolean fast) {
      Fields.put(name, new String[] {label, type, String.valueOf(fast)});
   }

   public String getTableName() {
      return TableName;
   }

   /** The fields in the order added; all of them, or the fast ones only. */
   public List<String> getFieldNames(boolean all) {
      List<String> names = new ArrayList<String>();
      for (Map.Entry<String, String[]> e : Fields.entrySet()) {
         if (all || Boolean.parseBoolean(e.getValue()[2])) {
            names.add(e.getKey());
         }
      }
      return names;
   }

   public String getLabel(String field) {
      return Fields.get(field)[0];
   }

   public String getType(String field) {
      return Fields.get(field)[1];
   }

} //DBOModel
