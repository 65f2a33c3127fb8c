package org.cyberix.portal.database.exceptions;

/**
 * Thrown when no stored object has the requested id.
 */
public class EntityNotFoundException extends RuntimeException {
    public EntityNotFoundException(String message) {
        super(message);
    }
}
