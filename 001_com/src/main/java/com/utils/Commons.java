/*
 * Static helpers for two jobs: tracking table names found in XML tag lines, and reading or
 * pretty-printing JSON with Gson. addTableNames and deletedItemOfList both use getName to pull a
 * name from one line. The first adds the name on a create tag and the second removes it on a drop
 * tag, so feeding lines in order into one Set leaves the tables created and not later dropped.
 */
package com.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;

public class Commons {

    private static Gson gson=new Gson();

    public static BufferedReader readFile(String file) throws IOException {
        return Files.newBufferedReader(Paths.get(file));

    }

    /**
     * Returns null, and leaves the set unchanged, when the line holds no create tag.
     */
    public static String addTableNames(String currentLine, Set list) {
        String nameTable=null;
        if (currentLine.contains("<createTable")) {
            nameTable = getName("create",currentLine);
            list.add(nameTable);
        }
        return nameTable;
    }

    public static void deletedItemOfList(String currentLine, Set list){
        if (currentLine.contains("<dropTable")){
            list.remove(getName("drop",currentLine));
        }
    }

    /**
     * For example, <createTable tableName="users"> loses its quotes and ">" and splits on "=" to
     * give "users". <dropTable tableName="users"/> loses its quotes and "/>" and splits after
     * "tableName=" to give "users". Any other type gives null, and a line without the separator
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String getName(String type,String currentLine){
        String nameTable=null;
        if (type.equals("create")){
            currentLine=currentLine.replace("\"","");
            currentLine=currentLine.replace(">","");
            nameTable=currentLine.split("=")[1];
        } else if (type.equals("drop")) {
            currentLine=currentLine.replace("\"","");
            currentLine=currentLine.replace("/>","");
            nameTable=currentLine.split("tableName=")[1];
        }
        return nameTable;
    }

    /**
     * The reader is closed by try-with-resources, and a top-level value that is not an array makes
     * Gson throw.
     */
    public static JsonArray readJson(String json) throws IOException {
        try (BufferedReader reader = readFile(json)) {
            return gson.fromJson(reader, JsonArray.class);
        }
    }

    /**
     * Parses the text and writes it back with indentation; malformed JSON throws.
     */
    public static String jsonParser(String json){
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(json);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(jsonElement);
    }

}
