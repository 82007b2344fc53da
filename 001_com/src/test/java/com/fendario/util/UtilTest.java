/*
 * Checks Util.getVariableDataType on the other codes of each type, including a quoted "122" to
 * show the quotes are stripped; assertAll reports every mismatch, not just the first.
 */
package com.fendario.util;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UtilTest {

  /**
   * The codes that share a type with the ones the skeleton test prints.
   */
  @Test
  void codigosQueCompartenTipo() {
    assertAll(
        () -> assertEquals("STRING", Util.getVariableDataType("47")),
        () -> assertEquals("INT", Util.getVariableDataType("38")),
        () -> assertEquals("SMALLINT", Util.getVariableDataType("52")),
        () -> assertEquals("TINYINT", Util.getVariableDataType("48")),
        () -> assertEquals("MONEY", Util.getVariableDataType("110")),
        () -> assertEquals("MONEY", Util.getVariableDataType("\"122\"")),
        () -> assertEquals("DATETIME", Util.getVariableDataType("111")));
  }
}
