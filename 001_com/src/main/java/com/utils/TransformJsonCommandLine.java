/*
 * A picocli command that maps short and long options onto fields. It builds one
 * TranformJsonResulSet from the input, output, environment and log values, then runs each
 * requested output. The three format flags are independent and run in a fixed order: CSV, then
 * JSON, then console. None of them runs when no flag is set.
 */
package com.utils;

import com.pelvinex.TranformJsonResulSet;

import java.util.concurrent.Callable;

import picocli.CommandLine;

@CommandLine.Command(name = "TransformJsonResulSet", mixinStandardHelpOptions = true, version = "1.0")
public class TransformJsonCommandLine  implements Callable<Integer> {


    @CommandLine.Option(names = {"-i","--inputJson"}, description = "archivo json a leer")
    String inputJson;
    /**
     * When -o is absent, the output path defaults to ./jsonGenerado.json.
     */
    @CommandLine.Option(names = {"-o","--outputJson"}, description = "archivo json de salida", defaultValue = "./jsonGenerado.json")
    String outputJson;
    @CommandLine.Option(names = {"-e","--environment"}, description = "Entorno de desarrollo")
    String environment;
    @CommandLine.Option(names = {"-l","--log"}, description = "Habilitar Log")
    boolean log;
    @CommandLine.Option(names = {"-j","--formatExitJson"}, description = "Formato de salida json")
    boolean formatExitJson;
    @CommandLine.Option(names = {"-c","--formatExitConsole"}, description = "Formato de salida consola")
    boolean formatExitConsole;
    @CommandLine.Option(names = {"-s","--formatCSV"}, description = "Formato de salida .csv")
    boolean formatCSV;


    @Override
    public Integer call(){
        // The object is built before any flag check, and inputJson and environment stay null if
        // their options are omitted.
        TranformJsonResulSet tranformJsonResulSet = new TranformJsonResulSet(inputJson, outputJson, environment, log);

        if (formatCSV){
            tranformJsonResulSet.printResultSetCSV();
        }

        if (formatExitJson){
            tranformJsonResulSet.generateJson();
        }

        if (formatExitConsole){
            tranformJsonResulSet.generateTableInConsole();
        }
        // Returns 0 once the chosen steps finish; an exception from them is left for picocli to
        // turn into its own nonzero code.
        return 0;
    }
}
