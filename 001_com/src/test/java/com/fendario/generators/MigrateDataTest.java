/*
 * Checks the -m job against two database servers, with both ends holding the same two tables and
 * rows inserted only on the source. It runs the job in this JVM through picocli on a file of two
 * SELECT queries. It then checks that the destination holds the same rows and that exactly one new
 * SQL script appeared in ScriptsGenerados. Replaying that script on the destination must give the
 * same rows again. escucha decides whether the test runs, conectar resets the tables on each
 * server, and filas turns the tables into a comparable list.
 */
package com.fendario.generators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.fendario.commandLine.CommandLineTools;

import java.io.File;
import java.math.BigDecimal;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

/**
 * The -m job between the two servers that scripts/servidores-bdd.sh starts, with their settings
 * in BDD_*. CustomConnection ends the JVM when a connection fails, so this runs only with both up.
 */
class MigrateDataTest {

  /**
   * The same host and account are used for both servers; only the ports differ.
   */
  private static final String HOST = System.getenv("BDD_HOST");
  private static final String USUARIO = System.getenv("BDD_USUARIO");
  private static final String CLAVE = System.getenv("BDD_CLAVE");

  @TempDir
  Path dir;

  /**
   * Only tries a TCP connection, and any failure, including a port that is not a number, gives
   * false so the test is skipped instead of failing.
   */
  private static boolean escucha(String puerto) {
    try (Socket socket = new Socket(HOST, Integer.parseInt(puerto))) {
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Both tables are dropped and recreated on each run so rows from an earlier run never reach the
   * comparison; USE leaves the connection on that database for later statements.
   */
  private static Connection conectar(String puerto) throws Exception {
    Connection conn = DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + puerto + "/", USUARIO, CLAVE);
    try (Statement st = conn.createStatement()) {
      st.execute("CREATE DATABASE IF NOT EXISTS cobis");
      st.execute("USE cobis");
      st.execute("DROP TABLE IF EXISTS clientes, cuentas");
      st.execute("CREATE TABLE clientes (id INT PRIMARY KEY, nombre VARCHAR(40))");
      st.execute("CREATE TABLE cuentas (numero VARCHAR(10) PRIMARY KEY, saldo DECIMAL(12,2))");
    }
    return conn;
  }

  /**
   * Each row becomes first column|second column, with clientes by id and then cuentas by numero,
   * so two lists are equal only when both tables match; a SQL NULL comes out as the text null.
   */
  private static List<String> filas(Connection conn) throws Exception {
    List<String> filas = new ArrayList<>();
    try (Statement st = conn.createStatement()) {
      for (String query : new String[] {"SELECT * FROM clientes ORDER BY id", "SELECT * FROM cuentas ORDER BY numero"}) {
        try (ResultSet rs = st.executeQuery(query)) {
          while (rs.next()) {
            filas.add(rs.getString(1) + "|" + rs.getString(2));
          }
        }
      }
    }
    return filas;
  }

  @Test
  void copiaLasFilasYEscribeElSql() throws Exception {
    String origen = System.getenv("BDD_PUERTO_ORIGEN");
    String destino = System.getenv("BDD_PUERTO_DESTINO");
    assumeTrue(origen != null && destino != null && escucha(origen) && escucha(destino), "servidores BDD no iniciados");

    try (Connection connOrigen = conectar(origen); Connection connDestino = conectar(destino)) {
      try (PreparedStatement ps = connOrigen.prepareStatement("INSERT INTO clientes VALUES (?, ?)")) {
        ps.setInt(1, 1);
        // The apostrophe and the NULL name make the replay below fail unless the generated INSERTs
        // quote text and write NULL correctly.
        ps.setString(2, "O'Brien");
        ps.executeUpdate();
        ps.setInt(1, 2);
        ps.setString(2, null);
        ps.executeUpdate();
      }
      try (PreparedStatement ps = connOrigen.prepareStatement("INSERT INTO cuentas VALUES (?, ?)")) {
        ps.setString(1, "001");
        ps.setBigDecimal(2, new BigDecimal("10.50"));
        ps.executeUpdate();
      }
      Path consultas = dir.resolve("consultas.sql");
      // Two queries separated by a blank line, the second spread over two lines, so the job has to
      // find both despite the line breaks.
      Files.writeString(consultas, "select * from clientes;\n\nselect *\nfrom cuentas;\n");
      File carpeta = new File("ScriptsGenerados");
      // Snapshots the existing file names so the script written by this run can be told apart from
      // older ones.
      List<String> antes = carpeta.exists() ? Arrays.asList(carpeta.list()) : List.of();

      // execute returns picocli's exit code, and 0 means the job ran without an uncaught
      // exception.
      assertEquals(0, new CommandLine(new CommandLineTools()).execute("-m", "-i", consultas.toString(),
          "-ipOrigin", HOST, "-portOrigin", origen, "-userOrigen", USUARIO, "-passwordOrigin", CLAVE,
          "-ipDestination", HOST, "-portDestination", destino, "-userDestination", USUARIO, "-passwordDestination", CLAVE));

      List<String> esperadas = List.of("1|O'Brien", "2|null", "001|10.50");
      // The balance reads back as 10.50 because the column is DECIMAL(12,2).
      assertEquals(esperadas, filas(connDestino));

      List<File> nuevos = Arrays.stream(carpeta.listFiles()).filter(f -> !antes.contains(f.getName())).collect(Collectors.toList());
      assertEquals(1, nuevos.size());
      List<String> sql = Files.readAllLines(nuevos.get(0).toPath());
      // Deleted before the checks, so a failed assertion still leaves no extra file for the next
      // run.
      nuevos.get(0).delete();
      // The two deletes are sorted before comparing, so their order in the script does not matter;
      // each line starts with a space.
      assertEquals(List.of(" delete from clientes;", " delete from cuentas;"), sql.subList(0, 2).stream().sorted().collect(Collectors.toList()));
      // Only lines after the two deletes are counted, so each of the three INSERTs has to sit on
      // its own line.
      assertEquals(3, sql.subList(2, sql.size()).stream().filter(l -> l.startsWith(" INSERT INTO ")).count(), String.join("\n", sql));

      // Replaying every line empties the tables and refills them, so the same three rows must come
      // back.
      try (Statement st = connDestino.createStatement()) {
        for (String linea : sql) {
          st.execute(linea);
        }
      }
      assertEquals(esperadas, filas(connDestino));
    }
  }
}
