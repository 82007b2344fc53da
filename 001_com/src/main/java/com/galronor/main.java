/*
 * Prints a start banner, hands the arguments to picocli to run the transform command, prints a
 * finish banner, then exits with the command's code.
 */
package com.galronor;

import com.fendario.enums.PaletaDeColores;
import com.utils.TransformJsonCommandLine;

import picocli.CommandLine;

public class main implements Runnable{

    public static void main(String[] args) {
        System.out.println(PaletaDeColores.ANSI_YELLOW + "Inicia Ejecucion" + PaletaDeColores.ANSI_WHITE);
        // Picocli binds the arguments to the option fields, invokes call() and returns its
        // integer, or a nonzero code if parsing fails.
        int exit = new CommandLine(new TransformJsonCommandLine()).execute(args);
        System.out.println(PaletaDeColores.ANSI_GREEN + "Ejecución Exitosa" + PaletaDeColores.ANSI_WHITE);
        System.exit(exit);
    }

    @Override
    public void run() {
        System.out.println();
    }
}
