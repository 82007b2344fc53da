/*
 * Entry point that runs CommandLineTools through picocli and exits with picocli's status code; the
 * success message prints whatever that code is.
 */
package com.fendario.run;

import com.fendario.commandLine.CommandLineTools;

import picocli.CommandLine;

//usar java -jar <executable.jar> <command> [<args>]

public class main implements Runnable {
    public static void main(String[] args) {
        System.out.println("Inicia Ejecucion");
        int exit = new CommandLine(new CommandLineTools()).execute(args);
        System.out.println("Ejecución Exitosa");
        System.exit(exit);
    }

    @Override
    public void run() {

    }
}
