package com.fendario.enums;

public enum PaletaDeColores {

  ANSI_RED("\u001B[31m"),
  ANSI_GREEN("\u001B[32m"),
  ANSI_YELLOW("\u001B[33m"),
  ANSI_WHITE("\u001B[37m");

  String color;

  /**
   * The ANSI escape, so that callers can concatenate the constant into text.
   */
  @Override
  public String toString() {
    return color;
  }

  private PaletaDeColores(String color) {
    this.color = color;
  }

}
