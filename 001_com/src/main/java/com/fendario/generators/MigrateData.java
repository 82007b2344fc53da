/*
 * Copies the rows returned by one SELECT on an origin connection into a table of the same name on
 * a destination connection, as one Runnable per query. The table name is taken from the text after
 * "from", and a matching DELETE is recorded in WriteFileSql.listDelete. Each successful row insert
 * is recorded as SQL text in WriteFileSql.sqlFileString. An error on a single row is logged and
 * the copy continues, while any other error ends the copy of that query with a logged report.
 */
package com.fendario.generators;

import com.fendario.utils.WriteFileSql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MigrateData implements Runnable{
	
	private Logger logger = LogManager.getLogger(MigrateData.class);
	
	private String query;
	
	private Connection originConnection;
	
	private Connection destinationConnection;
	
	public MigrateData(String query, Connection originConnection, Connection destinationConnection) {
		this.query = query;
		this.originConnection = originConnection;
		this.destinationConnection = destinationConnection;
	}
	
    private void migrateData() {
        // The table name is derived before execution; the query run on origin is the unchanged
        // field, not the lowercased copy.
        String table = returnNameTableAndBDD(query);
        logger.info("Query en ejecucion: "+ query);       
        
        Statement statementOrigen = null;
        ResultSet resultSet = null;
        PreparedStatement statementDestination = null;
        
        String insertCurrent = null;
        
        try {
			statementOrigen = originConnection.createStatement(); 
			resultSet = statementOrigen.executeQuery(query);
			ResultSetMetaData metadata = resultSet.getMetaData(); 
			
            int numberColumns = metadata.getColumnCount();

            StringBuilder insert = new StringBuilder();
            
            logger.info("Preparando insert en: "+ table +" base destino");
  
            // Column names come from the result set metadata with one ? placeholder per column, so
            // the insert lists exactly the selected columns by name.
            insert.append("INSERT INTO ").append(table+" (");

            for (int i = 1; i <= numberColumns; i++) {
                insert.append(metadata.getColumnName(i));
                if (i < numberColumns) {
                    insert.append(", ");
                }
            }

            insert.append(") VALUES (");
            for (int i = 1; i <= numberColumns; i++) {
                insert.append("?");
                if (i < numberColumns) {
                    insert.append(", ");
                }
            }
            insert.append(")");


            logger.info("Insertando en: "+ table +" base destino");
            statementDestination = destinationConnection.prepareStatement(insert.toString());

            while (resultSet.next()) {
                for (int i = 1; i <= numberColumns; i++) {
                	statementDestination.setObject(i, resultSet.getObject(i));
                	// The text is rebuilt after every bind; only the final one, with all columns
                	// bound, is logged and recorded, after the driver's class-name prefix is
                	// dropped.
                	insertCurrent = statementDestination.toString();
                	insertCurrent = insertCurrent.replace("com.mysql.cj.jdbc.ClientPreparedStatement:", "");
				}
                logger.info("INSERTANDO: "+ insertCurrent);
                
            	// A failing row is logged and skipped, and only successful inserts reach
            	// sqlFileString.
            	try {
					statementDestination.executeUpdate();
	                WriteFileSql.sqlFileString.add(insertCurrent+";\n");
				} catch (Exception e) {
					logger.error("INSERT FALLIDO: "+ insertCurrent);
					logger.error("ERROR -> "+e);
				}
            }

            logger.info("Copia de datos "+ query +" completada exitosamente.");
            
        } catch (Exception e) {
        	e.getStackTrace();
        	
        	StringBuilder error = new StringBuilder("\n*****************ERROR****************\n")
			.append("*Copia de datos "+ query +" fallida.\n")
		    .append("*"+ e.getMessage()+"\n");
        	
        	// insertCurrent is non-null only if at least one row was bound before the failure.
        	if(insertCurrent != null) {
        		  error.append("*Insert fallido: "+ insertCurrent+"\n");        		
        	}
        	
        	error.append("*********************************************\n");
        	logger.error(error);	
        }finally {
        	
			try {
				if (statementOrigen != null) {
					statementOrigen.close();
				}

				if(statementDestination != null) {
					statementDestination.close();
				}

				if(resultSet != null) {
					resultSet.close();
				}
				
			} catch (SQLException e) {
				logger.error("ERROR: ", e);
				// A close failure is rethrown, ending this worker's run.
				throw new RuntimeException(e);
			}
        	
        }
    }
      
  /**
   * Example: "SELECT * FROM db.users WHERE id > 5;" records "delete from db.users where id > 5;"
   * and returns "db.users"; without "from" the first word of the whole query is returned.
   */
  private String returnNameTableAndBDD(String query) {
	  query = query.toLowerCase();
	  WriteFileSql.listDelete.add(query.replace("select *", "delete")+"\n");
	  if(query.contains("from")) {
		  String[] queryArray = query.split("from");
		  query = queryArray[1].trim();
	   }
	  
	 query = query.split("\\s+")[0].replace(";", "");
	  
	return query;	  
  }
  
  @Override
  public void run() {
	  migrateData();
  }
}
