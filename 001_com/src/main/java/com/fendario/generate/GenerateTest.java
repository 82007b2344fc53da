/*
 * Reads a JSON description of a stored procedure and its parameters and builds the source text of
 * a main method that calls a matching BL object with those parameters. It then prints that text
 * and copies it to the system clipboard. Parameter types come from Util.getVariableDataType, and
 * quotes are kept only on values of string, datetime or unsupported types. After each run the user
 * is asked on standard input whether to repeat; y calls the method again with the same arguments,
 * anything else exits the process.
 */
package com.fendario.generate;

import com.fendario.enums.PaletaDeColores;
import com.fendario.enums.Parametry;
import com.fendario.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.Scanner;

public class GenerateTest {

  public static void genereteTestBDD(boolean isProduction, String envJsonOriginal) {

    Reader objJson = null;

    // In production the caller's file is read; otherwise the fixed path from Parametry is used.
    String pathJsonOriginal = isProduction ? envJsonOriginal : Parametry.JSON_TO_READ.getData();

    try {
      objJson = Files.newBufferedReader(Paths.get(pathJsonOriginal));

      Gson gson = new Gson();
      JsonObject resulSets = gson.fromJson(objJson, JsonObject.class);
      JsonArray params = resulSets.get("params").getAsJsonArray();

      StringBuilder variableTest = new StringBuilder();

      String spName = resulSets.get("spName").toString();
      // split takes a regex, so each "." matches any character; "\"db..spGetUser\"" (toString
      // keeps the JSON quotes) splits into "\"db" and "GetUser\"", giving BLGetUser and blGetUser.
      String[] blName = spName.split("..sp");
      String blNameResult = blName[1].replace("\"", "");
      String BL = "BL" + blNameResult;
      String bl = "bl" + blNameResult;
      variableTest.append("public static void main(String[] args) {\n");
      variableTest.append("\t" + BL + " " + bl + " = new " + BL + "();\n");

      for (int i = 0; i < params.size(); i++) {

        String dataType = Util.getVariableDataType(params.get(i).getAsJsonObject().get("dataType").toString());
        String value = params.get(i).getAsJsonObject().get("value").toString();
        String name = params.get(i).getAsJsonObject().get("name").toString();

        // Parameter names containing "@o" are emitted as output variables with a null value.
        if (name.contains("@o")) {
          value = "null, VariableIO.OUT";
        }

        // Values of any type other than STRING, DATETIME or an unsupported one lose their JSON
        // quotes so they appear as literals, e.g. "\"5\"" becomes 5.
        variableTest.append("\tarrayListVariable.add(new Variable(")
            .append(name + ", " + dataType + ", "
                + (!dataType.equals("STRING") && !dataType.equals("DATETIME") && !dataType.contains("NO SOPORTADO")
                    ? value.replace("\"", "")
                    : value))
            .append("));\n");
      }

      variableTest.append("\t//Añadir variables de trabajo\n");
      variableTest.append("\tworkVariables();\n");
      variableTest.append("\t" + bl + ".exec(context, arrayListVariable);\n");
      variableTest.append("\t//Imprimir respuesta BL\n");
      variableTest.append("\tprintResult(context);\n ");

      variableTest.append("}");

      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      StringSelection stringSelection = new StringSelection(variableTest.toString());
      clipboard.setContents(stringSelection, null);

      System.out.println("\n\n" + variableTest + "\n\n");

      System.out.println("\t**************************************");
      System.out.println("\t*Estructura guardada en el portapeles*");
      System.out.println("\t**************************************\n");

      System.out.println(PaletaDeColores.ANSI_GREEN + "Ejecución Exitosa" + PaletaDeColores.ANSI_WHITE);

      System.out.println("Desea hacer otra transformacion? y/n");

      Scanner question = new Scanner(System.in);

      // Only y or Y repeats, rereading the same file; any other token ends the JVM with status 0.
      if (question.next().equalsIgnoreCase("Y")) {
        genereteTestBDD(isProduction, envJsonOriginal);
      } else {
        System.exit(0);
      }

    } catch (NoSuchFileException e) {
      // A missing file ends the JVM with status -1; other I/O errors are only printed.
      System.out.println(PaletaDeColores.ANSI_RED + "Archivo " + pathJsonOriginal + " no encontrado ");
      System.exit(-1);
    } catch (IOException e) {
      System.out.println(e);
    } finally {
      try {
        if (objJson != null) {
          objJson.close();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }

  }

}
