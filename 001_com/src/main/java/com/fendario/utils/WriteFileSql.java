/*
 * Collects SQL text in two shared static queues and writes them into a timestamped .sql file under
 * ./ScriptsGenerados, with the listDelete entries placed before the sqlFileString entries.
 */
package com.fendario.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WriteFileSql {

    private static Logger logger = LogManager.getLogger(WriteFileSql.class);
    /**
     * Both queues can be filled from any thread; writeFile reads them without removing anything,
     * so a later call writes the same entries again unless they are cleared.
     */
    public static ConcurrentLinkedQueue<String> sqlFileString = new ConcurrentLinkedQueue<>();
    public static ConcurrentLinkedQueue<String> listDelete = new ConcurrentLinkedQueue<>();

    public static void writeFile(){
        PrintWriter sqlFile = null;
        // Obtener la fecha y hora actual
        LocalDateTime fechaHoraActual = LocalDateTime.now();

        // Definir el formato deseado (año-mes-día-horas-minutos-segundos)
        DateTimeFormatter formato = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss");

        // Formatear la fecha y hora actual según el formato definido
        String fechaHoraFormateada = fechaHoraActual.format(formato);

        // The name carries a yyyy-MM-dd-HH-mm-ss timestamp, so two calls within the same second
        // target the same file, and the second overwrites the first.
        String namefile = new StringBuilder()
                .append("./ScriptsGenerados")
                .append("/insertGenerados")
                .append(fechaHoraFormateada)
                .append(".sql")
                .toString();

        String rutaCarpeta = "./ScriptsGenerados";

        // Verificar si la carpeta existe
        File carpeta = new File(rutaCarpeta);

        // A failed mkdir is only logged, and execution still goes on to open the file inside the
        // folder.
        if (!carpeta.exists()) {
            // Crear la carpeta si no existe
            boolean carpetaCreada = carpeta.mkdir();
            if (carpetaCreada) {
                logger.info("Carpeta ScriptsGenerados creada correctamente.");
            } else {
                logger.error("No se pudo crear la carpeta ScriptsGenerados.");
            }
        }

        try {
            sqlFile = new PrintWriter(namefile, "UTF-8");

            // write adds no separators, so each queued string must carry its own line ending or
            // statement terminator.
            for (String line : listDelete) {
                sqlFile.write(line);
            }

            for (String line : sqlFileString) {
                sqlFile.write(line);
            }


        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } finally {
            if (sqlFile != null) {
                sqlFile.close();
            }
        }
    }
}
