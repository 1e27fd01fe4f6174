package es.aragon.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for {@code es.aragon.utils.Streams} of the es.aragon library, which no registry serves.
 */
public final class Streams {

    private Streams() {
    }

    /**
     * An {@link OutputStream} that hands every call to the wrapped one.
     */
    public static class WrappedOutputStream extends OutputStream {

        private final OutputStream outputStream;

        public WrappedOutputStream(OutputStream outputStream) {
            this.outputStream = Args.requireNonNull(outputStream, "outputStream");
        }

        @Override
        public void write(int b) throws IOException {
            outputStream.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            outputStream.write(b, off, len);
        }

        @Override
        public void flush() throws IOException {
            outputStream.flush();
        }

        @Override
        public void close() throws IOException {
            outputStream.close();
        }
    }
}
