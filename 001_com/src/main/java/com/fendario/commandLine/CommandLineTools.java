/*
 * Parses command-line options with picocli and, in call, runs up to three independent jobs in a
 * fixed order: generating a test skeleton from a JSON description, rendering a JSON result set as
 * CSV, JSON or a console table, and copying data between two databases from a SQL file. Each job
 * runs only when its flag is set, and several flags can be combined in one run. The migration
 * reads statements from the input file and hands each to its own worker thread; all workers share
 * one origin and one destination connection. It waits for every worker, then writes out the
 * collected SQL.
 */
package com.fendario.commandLine;

import com.fendario.generate.GenerateTest;
import com.fendario.generators.MigrateData;
import com.fendario.utils.CustomConnection;
import com.fendario.utils.WriteFileSql;
import com.pelvinex.TranformJsonResulSet;
import com.utils.Commons;

import java.io.BufferedReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import picocli.CommandLine.Command;
import picocli.CommandLine.Option;

@Command(name = "Tools", mixinStandardHelpOptions = true, version = "1.0.0")
public class CommandLineTools implements Callable<Integer> {

  /**
   * Read by all three jobs: the test JSON in production mode, the result-set JSON, and the SQL
   * script for migration.
   */
  @Option(names = {"-i", "--inputFile" }, description = "archivo json a leer")
  String  inputFile;

  @Option(names = {"-o", "--outputJson" }, description = "archivo json de salida", defaultValue = "./jsonGenerado.json")
  String  outputJson;

  /**
   * Only the exact value "P" makes the test generator read inputFile instead of its fixed default
   * path.
   */
  @Option(names = {"-e", "--environment" }, description = "Entorno de desarrollo")
  String  environment;
  
  @Option(names = {"-l", "--log" }, description = "Habilitar Log")
  boolean log;

  @Option(names = {"-j", "--formatExitJson" }, description = "Formato de salida json(Opcion Resultset)")
  boolean formatExitJson;

  @Option(names = {"-c", "--formatExitConsole" }, description = "Formato de salida consola (Opcion Resultset)")
  boolean formatExitConsole;

  @Option(names = {"-s", "--formatCSV" }, description = "Formato de salida .csv (Opcion Resultset)")
  boolean formatCSV;

  @Option(names = {"-t", "--TestGenerate" }, description = "Generador de estructura test debug")
  boolean testGenerate;

  @Option(names = {"-r", "--resultsetToTableFormat" }, description = "Tranformar objecto resultSet a formato tabla")
  boolean resultsetToTableFormat;
  
  /**
   * Turns on the SQL-file migration block, which opens connections from the origin and destination
   * options below.
   */
  @Option(names = {"-m", "--migrateData" }, description = "Tranformar objecto resultSet a formato tabla")
  boolean migrateData;
  
  
  @Option(names = {"-ipOrigin", "--ipOrigin" }, description = "Ip base de datos origen")
  String  ipOrigin;
  
  @Option(names = {"-ipDestination", "--ipDestination" }, description = "Ip base de datos destino")
  String  ipDestination;
  
  @Option(names = {"-portOrigin", "--portOrigin" }, description = "Puerto base de datos origen")
  int  portOrigin;
  
  @Option(names = {"-portDestination", "--portDestination" }, description = "Puerto base de datos destino")
  int  portDestination;
  
  @Option(names = {"-passwordOrigin", "--passwordOrigin" }, description = "Contraseña base de datos origen")
  String  passwordOrigin;
  
  @Option(names = {"-passwordDestination", "--passwordDestination" }, description = "Contraseña base de datos destino")
  String  passwordDestination;
  
  @Option(names = {"-userOrigen", "--userOrigen" }, description = "Usuario base de datos origen")
  String  userOrigen;
  
  @Option(names = {"-userDestination", "--userDestination" }, description = "Usuario base de datos destino")
  String  userDestination;
  
  @Override
  public Integer call() {
      
    if (testGenerate) {
      // environment must be given with -t because it is compared directly; any value other than
      // "P" reads the default JSON path.
      boolean isProduction = environment.equals("P");
      GenerateTest.genereteTestBDD(isProduction, inputFile);
    }

    if (resultsetToTableFormat) {

      // One transformer serves all three output formats, and each selected format is produced in
      // turn, CSV first.
      TranformJsonResulSet tranformJsonResulSet = new TranformJsonResulSet(inputFile, outputJson, environment, log);

      if (formatCSV) {
        tranformJsonResulSet.printResultSetCSV();
      }

      if (formatExitJson) {
        tranformJsonResulSet.generateJson();
      }

      if (formatExitConsole) {
        tranformJsonResulSet.generateTableInConsole();
      }

    }
    
    if(migrateData) {
    	Logger logger = LogManager.getLogger(MigrateData.class);
    	List<Thread> hilos = new ArrayList<Thread>(); 

    	Connection originConnection = CustomConnection.getCustomConnection(portOrigin, ipOrigin, userOrigen, passwordOrigin);
    	
    	Connection destinationConnection = CustomConnection.getCustomConnection(portDestination, ipDestination, userDestination, passwordDestination);
    	
    	StringBuilder sql = new StringBuilder();
    	
    	logger.info(new StringBuilder("Leyendo archivo ").append(inputFile).toString());
    	
    	try (BufferedReader obj = Commons.readFile(inputFile)) {
    		
    		String cadena;
    		while((cadena = obj.readLine())!= null) {
    			
    			// Blank lines are dropped and the rest joined with a space, so a statement may
    			// span several lines.
    			if(cadena.trim().length() == 0) {
    				continue;
    			}
    			
    			sql.append(" ").append(cadena);	
    		}
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
    	
    	
        // Splitting on ";" gives one job per statement; split drops the empty piece after a
        // trailing ";", while an empty file still yields one empty piece.
        List<String> arrayListSql = new ArrayList<String>(Arrays.asList(sql.toString().split(";")));
        
        
        for (int i = 0; i < arrayListSql.size(); i++) {
        	// The ";" removed by split is put back, and every thread gets the same two
        	// connections.
        	Thread hilo = new Thread(new MigrateData(new StringBuilder(arrayListSql.get(i)).append(";").toString(), originConnection, destinationConnection));
        	hilo.start();
        	hilos.add(hilo);
		}
        
        try{
        	 for (Thread hilo : hilos) {
        		hilo.join();
        	}
        	
        	// Runs only after every worker has finished, so the file holds the rows inserted for
        	// all statements; an interrupt skips it.
        	WriteFileSql.writeFile();
        } catch (InterruptedException e) {
			logger.error(e.getMessage());
		} finally {
			
			try {
				// The connections are closed whether or not the join was interrupted.
				destinationConnection.close();
				originConnection.close();
			} catch (SQLException e) {
				logger.error("Error al cerrar la connexion");
				logger.error(e.getMessage());
			}
			
		}
        
    	
    	
    }

    // Returns 0 whatever the jobs did, so errors show only in the logs and console output.
    return 0;
  }

}
