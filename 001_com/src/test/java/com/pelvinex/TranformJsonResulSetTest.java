/*
 * Runs the job that turns a JSON list of result sets into a JSON file, a console table and
 * resultSet.csv. System.in, System.out and System.err are replaced with in-memory streams for each
 * test. capture redirects the output, run loads the prompt answers and calls execute, and restore
 * puts the real streams back and deletes the CSV. The three tests cover a full conversion that
 * includes an empty result set, a second conversion triggered from the prompt, and a missing input
 * file.
 */
package com.pelvinex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendario.commandLine.CommandLineTools;
import com.google.gson.JsonParser;
import com.utils.TransformJsonCommandLine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

/**
 * Runs the -r job through picocli as the starts join it, with the answer to the console prompt on
 * System.in.
 */
class TranformJsonResulSetTest {

  /**
   * The CSV is written in the working directory, not in the temp dir, so restore has to delete it
   * after each test.
   */
  private static final Path CSV = Paths.get("resultSet.csv");

  @TempDir
  Path dir;

  /**
   * Each test gets a new instance, so these hold the streams as they were before this test
   * replaced them.
   */
  private final InputStream in = System.in;
  private final PrintStream out = System.out;
  private final PrintStream err = System.err;
  private final ByteArrayOutputStream console = new ByteArrayOutputStream();
  private final ByteArrayOutputStream errors = new ByteArrayOutputStream();

  @BeforeEach
  void capture() {
    // Autoflush makes printed text reach the byte buffer before the test reads it.
    System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
    System.setErr(new PrintStream(errors, true, StandardCharsets.UTF_8));
  }

  @AfterEach
  void restore() throws Exception {
    System.setIn(in);
    System.setOut(out);
    System.setErr(err);
    Files.deleteIfExists(CSV);
  }

  private int run(Object command, String answers, String... args) {
    // Set before execute because the job reads its prompt answers from System.in.
    System.setIn(new ByteArrayInputStream(answers.getBytes(StandardCharsets.UTF_8)));
    return new CommandLine(command).execute(args);
  }

  @Test
  void generaJsonTablaYCsv() throws Exception {
    Path input = dir.resolve("in.json");
    Path output = dir.resolve("out.json");
    // The first result set has a row with a null value, and the second has a column but no rows,
    // which produces the SIN DATOS lines.
    Files.writeString(input, "[{\"metaData\": {\"columns\": [{\"name\": \"id\", \"length\": 4}, {\"name\": \"nombre\", \"length\": 20}]},"
        + " \"data\": {\"rows\": [{\"columnData\": [{\"value\": 1}, {\"value\": \"Ana\"}]},"
        + " {\"columnData\": [{\"value\": 2}, {\"value\": null}]}]}},"
        + " {\"metaData\": {\"columns\": [{\"name\": \"x\", \"length\": 4}]}, \"data\": {\"rows\": []}}]");

    assertEquals(0, run(new CommandLineTools(), "N\n", "-r", "-e", "P", "-i", input.toString(), "-o", output.toString(), "-j", "-c", "-s"));

    // Both sides are parsed, so whitespace in the file does not matter; the null cell becomes the
    // string "null" and the empty set an empty array.
    assertEquals(JsonParser.parseString("[{\"ResultSet\": [{\"Consulta 1\": [{\"id\": 1, \"nombre\": \"Ana\"}, {\"id\": 2, \"nombre\": \"null\"}]},"
        + " {\"Consulta 2\": []}]}]"), JsonParser.parseString(Files.readString(output)));
    // The CSV starts with a sep=; line and single-quotes text cells; the empty set gets a SIN
    // DATOS line followed by a bare title.
    assertEquals("sep=;\nCONSULTA 1\n\"id\";\"nombre\";\n1;'Ana';\n2;'null';\n\nCONSULTA 2 :SIN DATOS\nCONSULTA 2\n", Files.readString(CSV));
    String table = console.toString(StandardCharsets.UTF_8);
    // On the console every column is padded to 30 characters and string values are shown in double
    // quotes.
    assertTrue(table.contains("\nCONSULTA 1\n" + String.format("%-30s%-30s", "\"id\"", "\"nombre\"") + "\n"
        + String.format("%-30s%-30s", "1", "\"Ana\"") + "\n" + String.format("%-30s%-30s", "2", "\"null\"") + "\n"), table);
    assertTrue(table.contains("CONSULTA 2 :SIN DATOS\nDesea convertir un nuevo json? S/N"), table);
  }

  /**
   * Any environment but P reads the file the project ships; "S" at the prompt converts it again.
   */
  @Test
  void entornoPorDefectoYRepeticion() {
    // With no -i given, the job converts the file the project ships; answering S and then N makes
    // it convert that file twice.
    assertEquals(0, run(new TransformJsonCommandLine(), "S\nN\n", "-e", "D", "-c"));

    String table = console.toString(StandardCharsets.UTF_8);
    // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one counts
    // the occurrences.
    assertEquals(2, table.split("Desea convertir un nuevo json\\? S/N", -1).length - 1, table);
    assertEquals(2, table.split("\"0012345678\"", -1).length - 1, table);
  }

  @Test
  void archivoInexistenteSeReporta() {
    Path input = dir.resolve("no-existe.json");

    // The job still exits with 0, because the missing file is only reported on System.err.
    assertEquals(0, run(new CommandLineTools(), "N\n", "-r", "-e", "P", "-i", input.toString(), "-o", dir.resolve("out.json").toString(), "-j", "-c"));
    assertTrue(errors.toString(StandardCharsets.UTF_8).contains("NoSuchFileException: " + input));
  }
}
