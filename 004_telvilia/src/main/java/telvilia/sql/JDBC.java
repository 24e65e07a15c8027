package telvilia.sql;

import java.sql.Connection;

/**
 * A connection to the database the caller gives.
 */
public class JDBC {

   protected final Connection Connection;

   public JDBC(Connection connection) {
      Connection = connection;
   }

   public Connection getConnection() {
      return Connection;
   }

} //JDBC
