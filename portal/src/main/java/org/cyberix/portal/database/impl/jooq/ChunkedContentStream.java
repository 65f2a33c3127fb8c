/*
 * An InputStream over a byte range that asks the ChunkReader for at most chunkSize bytes per call
 * and hands them out until the range end, or until the reader returns nothing. position holds the
 * next offset to fetch, while chunk and chunkPosition hold the buffered bytes not yet returned.
 */
package org.cyberix.portal.database.impl.jooq;

import java.io.InputStream;

/**
 * Reads stored content from start to end (both inclusive), one chunk query at a time.
 */
class ChunkedContentStream extends InputStream {

    /**
     * Reads length bytes of the content from the given offset.
     */
    interface ChunkReader {
        byte[] read(int offset, int length);
    }

    private final int end;
    private final int chunkSize;
    private final ChunkReader reader;
    private int position;
    /**
     * The empty initial chunk forces a fetch on the first read.
     */
    private byte[] chunk = new byte[0];
    private int chunkPosition;

    ChunkedContentStream(int start, int end, int chunkSize, ChunkReader reader) {
        this.position = start;
        this.end = end;
        this.chunkSize = chunkSize;
        this.reader = reader;
    }

    @Override
    public int read() {
        byte[] one = new byte[1];
        // Masking with 0xff maps the signed byte to the range 0..255, so that −1 keeps meaning end
        // of stream.
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        if (chunkPosition == chunk.length) {
            // The remaining count is end − position + 1 because end is inclusive; with start 0,
            // end 9 and chunkSize 4, the fetches are 4, 4 and 2 bytes.
            int chunkLength = Math.min(chunkSize, end - position + 1);
            if (chunkLength <= 0) {
                return -1;
            }
            chunk = reader.read(position, chunkLength);
            chunkPosition = 0;
            // The position advances by the number of bytes actually returned, so after a short
            // chunk the next fetch continues from where it stopped.
            position += chunk.length;
            // An empty chunk from the reader ends the stream before the range end.
            if (chunk.length == 0) {
                return -1;
            }
        }
        // A read returns no more than what remains of the buffered chunk, so it can return fewer
        // bytes than requested.
        int count = Math.min(length, chunk.length - chunkPosition);
        System.arraycopy(chunk, chunkPosition, buffer, offset, count);
        chunkPosition += count;
        return count;
    }
}
