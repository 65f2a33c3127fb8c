package org.cyberix.logging.client;

import org.cyberix.logging.client.object.Sender;
import org.cyberix.logging.client.object.UserAccountAction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the logging service client, an outside library that cannot be had: instead of
 * sending entries to the logging server, it writes each one, with all the data it was given, to
 * its own log.
 */
public class LogServiceClient {
    private static final Logger logger = LoggerFactory.getLogger(LogServiceClient.class);

    public void logAccountAction(Sender sender, String login, String domain, UserAccountAction action, String message) {
        logger.info("Account action {} on {}@{} from {}: {}", action, login, domain, sender, message);
    }

    public void logSormAbonentChanged(Abonent oldAbonent, Abonent newAbonent) {
        logger.info("SORM abonent changed from {} to {}", oldAbonent, newAbonent);
    }
}
