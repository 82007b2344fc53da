package com.fendario.util;

public class Util {

  /**
   * Type of a COBIS data-type code, as written in a test's Variable. The code comes from the JSON
   * element's toString(), so 39 and "39" are the same. Unknown codes give "NO SOPORTADO" and the
   * code.
   */
  public static String getVariableDataType(String dataType) {
    String code = dataType.replace("\"", "").trim();
    switch (code) {
      case "39":
      case "47":
        return "STRING";
      case "38":
      case "56":
        return "INT";
      case "52":
        return "SMALLINT";
      case "48":
        return "TINYINT";
      case "60":
      case "110":
      case "122":
        return "MONEY";
      case "61":
      case "111":
        return "DATETIME";
      default:
        return "NO SOPORTADO " + code;
    }
  }

}
