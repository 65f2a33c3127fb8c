package org.cyberix.mercury.impl.jooq;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.jooq.Configuration;
import org.jooq.SQLDialect;
import org.jooq.conf.RenderKeywordStyle;
import org.jooq.conf.RenderNameStyle;
import org.jooq.conf.Settings;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DefaultConfiguration;

/**
 * Класс, подключающий библиотеке jooq нужную конфигурацию и выбирающий
 * по строке соединения подходящий диалект
 *
 */
public class JooqConfig {

    /**
     * Паттерн для получения из JDBC соединения типа БД для выбора
     * диалекта
     */
    private static final Pattern DRIVER_PATTERN =
            Pattern.compile("^jdbc:(\\w+):");
    /**
     * Built once in a constructor and returned unchanged by getConfiguration.
     */
    private final Configuration config;

    /**
     * Конструктор по соединению
     *
     * @param connection Соединение
     * @throws SQLException Ошибки соединения из метаданных
     */
    public JooqConfig(Connection connection) throws SQLException {
        // The given connection stays inside the configuration and is not closed here. Closing it
        // remains the caller's job.
        SQLDialect dialect = guessDialect(connection);
        config = getBasicConfiguration().set(connection).set(dialect);
    }

    /**
     * Конструктор по источнику данных
     *
     * @param dataSource Источник данных.
     * @throws SQLException Если источник не выдал соединение или метаданные
     */
    public JooqConfig(DataSource dataSource) throws SQLException {
        SQLDialect dialect;

        //Соединение открывается только для определения диалекта и сразу
        //закрывается
        try (Connection connection = dataSource.getConnection()) {
            dialect = guessDialect(connection);
        }

        // Later queries take their own connections from the data source rather than the one just
        // closed.
        config = getBasicConfiguration().set(dataSource).set(dialect);
    }

    /**
     * Выбор подходящего диалекта на основе строки соединения
     *
     * @param connection Соединение
     * @return Диалект
     * @throws SQLException Из метаданных
     */
    private static SQLDialect guessDialect(Connection connection)
            throws SQLException {
        String url = connection.getMetaData().getURL();
        Matcher matcher = DRIVER_PATTERN.matcher(url);

        // A URL without the jdbc prefix fails with IllegalArgumentException. A recognised prefix
        // with an unknown driver fails with DataAccessException below.
        if (!matcher.find()) {
            throw new IllegalArgumentException(
                    "Unsupported connection URL: " + url);
        }

        String driver = matcher.group(1);
        SQLDialect dialect;

        // Matching is case-sensitive. Only these two lowercase names are accepted.
        switch (driver) {
            case "mysql":
                dialect = SQLDialect.MYSQL;
                break;
            case "h2":
                dialect = SQLDialect.H2;
                break;
            default:
                throw new DataAccessException(
                        "Unsupported driver: " + driver);
        }

        return dialect;
    }

    /**
     * Returns a new configuration on each call, so the two constructors never share one instance.
     */
    private static Configuration getBasicConfiguration() {

        return new DefaultConfiguration().set( //
                new Settings() //
                        //Для указания в запросе SET_TABLE.field, вместо
                        // RADIUS.SET_TABLE.field
                        .withRenderCatalog(false) //
                        //Схема БД - тоже не нужна
                        .withRenderSchema(false) //
                        //Имена выводятся как есть
                        .withRenderNameStyle(RenderNameStyle.AS_IS) //
                        //Ключевые слова SQL лучше всего писать так,
                        //чтобы их было видно :)
                        .withRenderKeywordStyle(RenderKeywordStyle.UPPER) //
        );
    }

    Configuration getConfiguration() {
        return config;
    }

}
