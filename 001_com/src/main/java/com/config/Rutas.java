/*
 * Fixed default paths of the JSON file to read and the JSON file to generate.
 */
package com.config;

public enum Rutas {
    JSON_FINAL("src/main/resources/json/JsonGenerado.json"),
    JSON_A_LEER("src/main/resources/json/JsonOriginal.json");

    String ruta;

    Rutas(String ruta) {
        this.ruta = ruta;
    }

    public String getRuta() {
        return ruta;
    }
}
