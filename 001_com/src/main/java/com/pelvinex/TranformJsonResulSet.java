/*
 * Reads a JSON array of query result sets, each with metaData.columns and data.rows, and turns it
 * into a compact JSON file, a console table or a semicolon-separated CSV. Each output method first
 * calls readJsonOriginal; for each result set it then calls readJsonMetaData, which fills the
 * shared fields row and columns. For each row it sets columnData and calls
 * readJsonNameColumnAndValue, which fills columnName and columnValue. These fields and the two
 * buffer lists are instance state shared by all three output methods.
 */
package com.pelvinex;

import com.config.Rutas;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.utils.Commons;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Depurar el json de resultado de una consulta sql
 * y generar un nuevo json, una tabla en consola o un archivo csv.
 * */
public class TranformJsonResulSet {
    private final String META_DATA = "metaData";
    private final String COLUMN = "columns";
    private Logger logger = LogManager.getLogger(TranformJsonResulSet.class);
    private String prettyJsonString = null;
    private Reader objJson = null;
    private JsonArray jsonObject;
    private JsonObject resultSets;
    private JsonElement metaData;
    private JsonElement data;
    private JsonArray columns;
    private JsonElement row; // fila del resultset
    private JsonElement columnData; // columnData del result set
    private String columnName; // nombre de la columna del result set
    private String columnValue; // valor de la columna del result set
    private Boolean isNull;
    private String pathJsonOriginal; // Ruta del json leido
    private String pathJsonFinal; // Ruta donde se almacenara el json generado
    private boolean viewLog;
    /**
     * The console method closes this Scanner in its finally block, which also closes System.in.
     */
    private Scanner scanner = new Scanner(System.in); // leer de la consola
    /**
     * These buffers hold one result set at a time: column names, and values with "end" after each
     * row; the table and CSV methods fill and clear them.
     */
    private ArrayList<String> columnsArray = new ArrayList<>();
    private ArrayList<String> valuesArray = new ArrayList<>();

    public TranformJsonResulSet(String envJsonOriginal, String envJsonFinal, String envAmbiente, boolean viewLog) {
        // Only envAmbiente "P", in any case, uses the given paths; any other value, for example
        // "D", falls back to the Rutas defaults, and a null envAmbiente throws
        // NullPointerException.
        this.pathJsonOriginal = envAmbiente.equalsIgnoreCase("P") ? envJsonOriginal : Rutas.JSON_A_LEER.getRuta();
        this.pathJsonFinal = envAmbiente.equalsIgnoreCase("P") ? envJsonFinal : Rutas.JSON_FINAL.getRuta();
        this.viewLog = viewLog;
    }

    public String generateJson() {
        // The output is built as text shaped like [{"ResultSet":[{"Consulta
        // 1":[{...},{...}]},{"Consulta 2":[]}]}], with one object per result set holding one
        // object per row.
        StringBuilder newJson = new StringBuilder("[{\"ResultSet\":[");
        // The output file is created or truncated before the input is read, so a read failure
        // leaves it empty; any IOException makes the method return null.
        try (PrintWriter writer = new PrintWriter(this.pathJsonFinal, "UTF-8")) {
            readJsonOriginal();
            for (int i = 0; i < jsonObject.size(); i++) {
                readJsonMetaData(i);
                newJson.append("{").append("\"Consulta ").append(i + 1).append("\":").append("[");
                // si la row esta vacia
                if (row.getAsJsonArray().size() == 0) {
                    closeJson(i, jsonObject, newJson, true);
                    continue;
                }
                for (int j = 0; j < row.getAsJsonArray().size(); j++) {
                    newJson.append("{");
                    // Row j's columnData array holds one object with a value per column, in the
                    // same order as metaData.columns.
                    columnData = row.getAsJsonArray().get(j).getAsJsonObject().get("columnData");
                    for (int k = 0; k < columns.size(); k++) {
                        readJsonNameColumnAndValue(k);
                        if (k == columns.size() - 1) {
                            // Names and values come from JsonElement.toString, so names keep their
                            // quotes, and so do string values: column "id" with value 7 gives
                            // "id":7, and with value "x" gives "id":"x".
                            newJson.append(columnName).append(":").append(columnValue);
                        } else {
                            newJson.append(columnName).append(":").append(columnValue).append(",");
                        }
                    }
                    // This closes the row with } for the last row and }, otherwise, measured
                    // against the row array instead of the result-set count.
                    closeJson(j, row.getAsJsonArray(), newJson, false);
                }
                closeJson(i, jsonObject, newJson, true);
            }
            newJson.append("]}]");
            // The returned text is what Commons.jsonParser makes of the built string, and it is
            // also the line written to the file.
            prettyJsonString = Commons.jsonParser(newJson.toString());
            writer.println(prettyJsonString);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (objJson != null)
                    objJson.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return prettyJsonString;
    }

    private static void closeJson(int index, JsonArray jsonObject, StringBuilder stringBuilder, boolean hasSquareBracket) {
        if (hasSquareBracket) {
            // index is compared to the last position of the given array: with three result sets, i
            // = 2 gets ]} while i = 0 and 1 get ]},, and rows get } or }, the same way.
            if (index == jsonObject.size() - 1) {
                stringBuilder.append("]}");
            } else {
                stringBuilder.append("]},");
            }
        } else {
            if (index == jsonObject.size() - 1) {
                stringBuilder.append("}");
            } else {
                stringBuilder.append("},");
            }
        }

    }

    /**
     * Prints each non-empty result set as a table of 30-character left-aligned cells and returns
     * those cells in order: the CONSULTA n label, the column names, then each row's values
     * followed by "end"; empty result sets are printed but not added to the list.
     */
    public ArrayList<String> generateTableInConsole() {
        ArrayList<String> resultGenerateTableInConsole = new ArrayList<>();
        try {
            readJsonOriginal();
            for (int i = 0; i < jsonObject.size(); i++) {
                readJsonMetaData(i);
                boolean isInitRow = true;
                if (row.getAsJsonArray().size() == 0) {
                    System.out.println("CONSULTA " + (i + 1) + " :SIN DATOS");
                } else {
                    columnsArray.add("CONSULTA " + (i + 1));
                    for (int j = 0; j < row.getAsJsonArray().size(); j++) {
                        columnData = row.getAsJsonArray().get(j).getAsJsonObject().get("columnData");
                        for (int k = 0; k < columns.size(); k++) {
                            readJsonNameColumnAndValue(k);
                            // Names are collected from the first row only, since all rows of a
                            // result set share its columns.
                            if (isInitRow)
                                columnsArray.add(columnName);
                            valuesArray.add(columnValue);
                        }
                        valuesArray.add("end");
                        isInitRow = false;
                        // The table prints once, after the last row of the result set, and the
                        // buffers are then cleared for the next one.
                        if (row.getAsJsonArray().size() - 1 == j) {
                            for (String columnNameArray : columnsArray) {
                                resultGenerateTableInConsole.add(columnNameArray);
                                // The CONSULTA label goes on its own line, while the column names
                                // share one padded line.
                                if (columnNameArray.contains("CONSULTA")) {
                                    System.out.println("\n" + columnNameArray);
                                } else {
                                    System.out.printf("%-30s", columnNameArray);
                                }

                            }
                            System.out.println();
                            for (String columnValueArray : valuesArray) {
                                resultGenerateTableInConsole.add(columnValueArray);
                                if (columnValueArray.equals("end")) {
                                    System.out.println();
                                } else {
                                    System.out.printf("%-30s", columnValueArray);
                                }

                            }
                            System.out.println();
                            columnsArray.clear();
                            valuesArray.clear();
                        }
                    }

                }

            }
            System.out.println("Desea convertir un nuevo json? S/N");
            // Answering S re-reads the same input path and runs this method again; the list from
            // that call is discarded, and only this call's list is returned.
            if (scanner.next().equalsIgnoreCase("S")) {
                generateTableInConsole();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            scanner.close();
        }
        return resultGenerateTableInConsole;
    }

    /**
     * Writes the result sets to resultSet.csv in the working directory, replacing any earlier
     * file, and returns the names and values written, or null on IOException.
     */
    public ArrayList<String> printResultSetCSV() {
        ArrayList<String> resultGenerateCSV = new ArrayList<>();
        try (FileWriter csv = new FileWriter("resultSet.csv")) {
            // The sep=; first line tells spreadsheet programs reading the file to split on
            // semicolons.
            csv.write("sep=;\n");
            readJsonOriginal();
            for (int i = 0; i < jsonObject.size(); i++) {
                readJsonMetaData(i);
                boolean isInitRow = true;
                // An empty result set gets a SIN DATOS line followed by the usual CONSULTA header,
                // and its row loop then runs zero times.
                if (row.getAsJsonArray().size() == 0) {
                    csv.write("CONSULTA " + (i + 1) + " :SIN DATOS");
                    csv.write("\n");
                }
                csv.write("CONSULTA " + (i + 1) + "\n");
                for (int j = 0; j < row.getAsJsonArray().size(); j++) {
                    columnData = row.getAsJsonArray().get(j).getAsJsonObject().get("columnData");
                    for (int k = 0; k < columns.size(); k++) {
                        readJsonNameColumnAndValue(k);
                        // Unlike the console table, the CONSULTA label is written directly and not
                        // buffered, so columnsArray holds only column names.
                        if (isInitRow)
                            columnsArray.add(columnName);
                        valuesArray.add(columnValue);
                    }
                    valuesArray.add("end");
                    isInitRow = false;
                    if (row.getAsJsonArray().size() - 1 == j) {
                        for (String columnNameArray : columnsArray) {
                            resultGenerateCSV.add(columnNameArray);
                            if (columnNameArray.contains("CONSULTA")) {
                                csv.write(columnNameArray + "\n");
                            } else {
                                csv.write(columnNameArray + ";");
                            }
                        }
                        csv.write("\n");
                        for (String columnValueArray : valuesArray) {
                            resultGenerateCSV.add(columnValueArray);
                            if (columnValueArray.equals("end")) {
                                csv.write("\n");
                            } else {
                                // Double quotes, which toString keeps around string values, become
                                // single quotes: "abc" is written as 'abc';.
                                csv.write(columnValueArray.replace("\"", "'") + ";");
                            }
                        }
                        csv.write("\n");
                        columnsArray.clear();
                        valuesArray.clear();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return resultGenerateCSV;
    }

    // Leer el json original y cargar a la variable global jsonObject
    private void readJsonOriginal() throws IOException {
        // Closed once parsed; closing it again in generateJson's finally does nothing.
        objJson = Commons.readFile(this.pathJsonOriginal);
        Gson gson = new Gson();
        try {
            jsonObject = gson.fromJson(objJson, JsonArray.class);
        } finally {
            objJson.close();
        }
    }

    // Extraccion de las columnas y filas del resultset
    private void readJsonMetaData(int index) {
        // index must be below jsonObject.size(); each call overwrites the shared fields left by
        // the previous result set.
        resultSets = jsonObject.getAsJsonArray().get(index).getAsJsonObject();
        metaData = resultSets.get(META_DATA);
        columns = metaData.getAsJsonObject().get(COLUMN).getAsJsonArray();
        data = resultSets.get("data");
        // rows must be a JSON array, since every caller calls getAsJsonArray on it.
        row = data.getAsJsonObject().get("rows"); // columna filas del resulset
        if (this.viewLog)
            printlog();
    }

    // nombre y valor de la columna
    private void readJsonNameColumnAndValue(int index) {
        // This relies on columns from readJsonMetaData and on columnData that the caller set for
        // the current row.
        columnName = columns.get(index).getAsJsonObject().get("name").toString();
        columns.get(index).getAsJsonObject().get("length").toString();
        columnValue = columnData.getAsJsonArray().get(index).getAsJsonObject().get("value").toString();
        // A JSON null value's toString is null, so it becomes the quoted string "null" and is
        // printed like text.
        isNull = columnValue.equals("null");
        columnValue = isNull ? "\"null\"" : columnValue;
    }

    // Log para ver el resultset leido
    private void printlog() {
        logger.info("metadata" + metaData);
        logger.info("data: " + data);
    }

}
