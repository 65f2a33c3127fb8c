package org.cyberix.logging.client.object;

/**
 * Stand-in for the logging service client's sender, an outside library that cannot be had: the
 * address of the caller an entry is logged for.
 */
public class Sender {
    private final String address;

    public Sender(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return address;
    }
}
