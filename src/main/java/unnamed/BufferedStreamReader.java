package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an InputStream through a buffer of its own.
 */
public final class BufferedStreamReader {

    private InputStream input;
    private byte[] buffer = new byte[512];
    private int position = 0;
    private int limit = 0;

    public BufferedStreamReader(InputStream input) {
        this.input = input;
    }

    /**
     * Copies up to len buffered bytes into b at off, refilling the buffer when it is empty.
     * Returns -1 at the stream's end.
     */
    public int read(byte[] b, int off, int len) throws IOException {
        if (this.position == this.limit) {
            this.position = 0;
            this.limit = this.input.read(this.buffer, 0, this.buffer.length);
            if (this.limit < 0) {
                this.limit = 0;
                return -1;
            }
        }
        int n = Math.min(len, this.limit - this.position);
        System.arraycopy(this.buffer, this.position, b, off, n);
        this.position += n;
        return n;
    }
}
