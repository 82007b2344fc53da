/*
 * Command-line entry point that strips the -a and -i prefixes from its two arguments and passes a
 * boolean and a JSON file name to GenerateTest.genereteTestBDD, printing usage in red on any
 * failure.
 */
package com.fendario.main;

import com.fendario.enums.PaletaDeColores;
import com.fendario.generate.GenerateTest;

public class main {
    public static void main(String[] args) {
         System.out.println(PaletaDeColores.ANSI_YELLOW+"Inicia Ejecucion"+PaletaDeColores.ANSI_WHITE);
        try {
            // For example, "-atrue" becomes "true", and any other text parses to false; fewer than
            // two arguments throw into the catch.
            if (args[0].contains("-a")){
                args[0] = args[0].replace("-a", "");
            }
            if (args[1].contains("-i")){
                args[1] = args[1].replace("-i", "");
            }

            GenerateTest.genereteTestBDD(Boolean.parseBoolean(args[0]), args[1]);

        } catch (Exception e) {
            System.out.println(e);
            System.out.println("\n"+PaletaDeColores.ANSI_RED+"Ingrese los datos: \n -a Producción: True \n -i archivo json a leer");
        }

    }
}
