/*
 * Opens a JDBC connection to a MySQL database named cobis at a given host and port, logging the
 * outcome and ending the process when the connection cannot be made.
 */
package com.fendario.utils;

import com.fendario.generators.MigrateData;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CustomConnection {
    private static Logger logger = LogManager.getLogger(MigrateData.class);
    public static Connection getCustomConnection(int port, String ip, String user, String password) {
        Connection conn = null;
        String JDBC = new StringBuilder("jdbc:mysql://").append(ip)
                .append(":").append(port)
                .append("/cobis?")
                .append("zeroDateTimeBehavior=convertToNull&")
                .append("jdbcCompliantTruncation=false&")
                .append("strictUpdates=false&")
                .append("createDatabaseIfNotExist=true&")
                .append("connectionCollation=utf8_general_ci&")
                .append("dontTrackOpenResources=true&")
                .append("serverTimezone=America/Bogota&")
                .append("sessionVariables=sql_mode='PIPES_AS_CONCAT,STRICT_TRANS_TABLES'")
                .toString();
        try {
            conn = DriverManager.getConnection(JDBC, user, password);
        } catch (SQLException e) {
            logger.error(e.getMessage());
            logger.debug("No se pudo establecer la conexion a la BDD");
            logger.debug(new StringBuilder("Puerto:").append(port).toString());
            logger.debug(new StringBuilder("Usuario: ").append(user).toString());
            logger.debug("Contraseña: ********");
            // Exiting with status 1 here means the method returns only after a successful connect;
            // the logs show the port and user, with the password masked.
            System.exit(1);
        }
        logger.info("Conexion Exitosa");
        logger.info(new StringBuilder("Puerto: ").append(port).toString());
        logger.info(new StringBuilder("Usuario: ").append(user).toString());

        return conn;
    }
}
