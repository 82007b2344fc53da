/*
 * Holds the default path of the JSON read by the test generator outside production.
 */
package com.fendario.enums;

public enum Parametry {

  JSON_TO_READ("src/main/resources/jsonOriginal.json");

  String data;

  public String getData() {
    return data;
  }

  private Parametry(String data) {
    this.data = data;
  }

}
