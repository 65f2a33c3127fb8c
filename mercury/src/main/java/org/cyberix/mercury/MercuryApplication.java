/*
 * Starts the Spring Boot application and supplies three beans: the jOOQ-backed RadiusDatabase over
 * the configured DataSource, the Version message filled from VersionInfo, and a LogServiceClient.
 */
package org.cyberix.mercury;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.cyberix.logging.client.LogServiceClient;
import org.cyberix.mercury.impl.jooq.JooqConfig;
import org.cyberix.mercury.impl.jooq.JooqDatabaseImpl;
import org.cyberix.mercury.utils.VersionInfo;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class MercuryApplication {

    public static void main(String[] args) {
        SpringApplication.run(MercuryApplication.class, args);
    }

    @Bean
    public RadiusDatabase radiusDatabase(DataSource dataSource) throws SQLException {
        // The SQLException declared here propagates to Spring and stops the context from starting.
        return new JooqDatabaseImpl(new JooqConfig(dataSource));
    }

    @Bean
    public Version version() {
        return Version.newBuilder().setVersion(new VersionInfo().getVersion()).build();
    }

    @Bean
    public LogServiceClient logServiceClient() {
        return new LogServiceClient();
    }
}
