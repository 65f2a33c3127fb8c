/*
 * Epoch seconds set through Builder; toString gives just that number.
 */
package org.cyberix.logging.client;

/**
 * Stand-in for the logging service client's timestamp, an outside library that cannot be had.
 */
public class Timestamp {
    private final long epochSeconds;

    private Timestamp(long epochSeconds) {
        this.epochSeconds = epochSeconds;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return Long.toString(epochSeconds);
    }

    public static class Builder {
        private long epochSeconds;

        public Builder setEpochSeconds(long epochSeconds) {
            this.epochSeconds = epochSeconds;
            return this;
        }

        public Timestamp build() {
            return new Timestamp(epochSeconds);
        }
    }
}
