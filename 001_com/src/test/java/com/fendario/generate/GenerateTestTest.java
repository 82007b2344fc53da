/*
 * Starts the tool in a separate JVM on a JSON description of a stored procedure and checks the
 * Java skeleton it generates. The skeleton must be printed to the console and placed on the system
 * clipboard, which is read before the prompt is answered. The second test gives -i a path that
 * does not exist and expects a non-zero exit with a not-found message. start builds the command
 * line that both tests use.
 */
package com.fendario.generate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the -t job as a user does: a child JVM of com.fendario.run.main. The clipboard needs the X
 * display that the README's test command gives.
 */
class GenerateTestTest {

  @TempDir
  Path dir;

  /**
   * The command is java -cp followed by this JVM's class path, the main class, then args; those
   * four fixed slots are why the array is args.length + 4, and java.home makes the child use the
   * same JDK.
   */
  private Process start(String... args) throws Exception {
    String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    String[] command = new String[args.length + 4];
    command[0] = java;
    command[1] = "-cp";
    command[2] = System.getProperty("java.class.path");
    command[3] = "com.fendario.run.main";
    System.arraycopy(args, 0, command, 4, args.length);
    // Merging stderr into stdout lets the one reader below see error text as well as normal
    // output.
    return new ProcessBuilder(command).redirectErrorStream(true).start();
  }

  @Test
  void imprimeYCopiaLaEstructuraDelSp() throws Exception {
    Path json = dir.resolve("sp.json");
    // The params cover a quoted and an unquoted type code, a code Util does not know (99, printed
    // as NO SOPORTADO 99), and an @o_ name with a null value, which the skeleton shows as
    // VariableIO.OUT.
    Files.writeString(json, "{\"spName\": \"cobis..sp_consulta\", \"params\": ["
        + "{\"name\": \"@i_cuenta\", \"dataType\": 39, \"value\": \"0012\"},"
        + "{\"name\": \"@i_oficina\", \"dataType\": \"56\", \"value\": \"101\"},"
        + "{\"name\": \"@i_fecha\", \"dataType\": 61, \"value\": \"12/17/2026\"},"
        + "{\"name\": \"@i_dato\", \"dataType\": 99, \"value\": \"x\"},"
        + "{\"name\": \"@o_saldo\", \"dataType\": 60, \"value\": null}]}");
    Process process = start("-t", "-e", "P", "-i", json.toString());

    BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
    StringBuilder printed = new StringBuilder();
    String line;
    // Reading stops at the prompt, not at end of stream, because the child is then waiting on
    // stdin and a further readLine would block.
    while ((line = out.readLine()) != null && !line.contains("Desea hacer otra transformacion? y/n")) {
      printed.append(line).append('\n');
    }
    // The JVM still owns the clipboard while it waits for the answer.
    String clipboard = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    // Closing the writer flushes the "n" so the child actually receives it.
    try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
      in.write("n\n");
    }
    assertEquals(0, process.waitFor());

    // The INT value 101 is unquoted while string values keep quotes, and the text ends in " }"
    // with no newline, so the clipboard can be compared with equals.
    String skeleton = "public static void main(String[] args) {\n"
        + "\tBL_consulta bl_consulta = new BL_consulta();\n"
        + "\tarrayListVariable.add(new Variable(\"@i_cuenta\", STRING, \"0012\"));\n"
        + "\tarrayListVariable.add(new Variable(\"@i_oficina\", INT, 101));\n"
        + "\tarrayListVariable.add(new Variable(\"@i_fecha\", DATETIME, \"12/17/2026\"));\n"
        + "\tarrayListVariable.add(new Variable(\"@i_dato\", NO SOPORTADO 99, \"x\"));\n"
        + "\tarrayListVariable.add(new Variable(\"@o_saldo\", MONEY, null, VariableIO.OUT));\n"
        + "\t//Añadir variables de trabajo\n"
        + "\tworkVariables();\n"
        + "\tbl_consulta.exec(context, arrayListVariable);\n"
        + "\t//Imprimir respuesta BL\n"
        + "\tprintResult(context);\n"
        + " }";
    // contains rather than equals, since the console may carry more than the skeleton; the message
    // shows everything printed.
    assertTrue(printed.toString().contains(skeleton), printed.toString());
    assertEquals(skeleton, clipboard);
  }

  @Test
  void archivoInexistenteTerminaConError() throws Exception {
    Path json = dir.resolve("no-existe.json");
    Process process = start("-t", "-e", "P", "-i", json.toString());
    // readAllBytes returns only when the child closes its output, so no prompt has to be answered
    // here.
    String printed = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

    assertEquals(255, process.waitFor());
    assertTrue(printed.contains("Archivo " + json + " no encontrado"), printed);
  }
}
