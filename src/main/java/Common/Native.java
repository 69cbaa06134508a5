/*
 * Compares byte ranges of two buffers by slicing each and using ByteBuffer.equals, which compares
 * the remaining bytes of the two slices.
 */
package Common;

import java.nio.ByteBuffer;

/**
 * Byte buffer operations, in plain Java.
 */
public final class Native {
    
    private Native() {
    }
    
    /**
     * True when the size bytes at offsetA in a equal those at offsetB in b. Reads are absolute, so
     * the positions stay as they are.
     */
    public static boolean CompareByteBuffers(ByteBuffer a, ByteBuffer b, int offsetA, int offsetB, int size) {
        if (a == null) throw new IllegalArgumentException("a");
        if (b == null) throw new IllegalArgumentException("b");
        // slice(index, length) throws IndexOutOfBoundsException when a range runs past a buffer's
        // limit; a size of 0 gives true.
        return a.slice(offsetA, size).equals(b.slice(offsetB, size));
    }
}
