/*
 * Pairs a byte buffer with the CopyResult of the read that produced it. Both references are stored
 * as given, and the tests build buffers where either one is null.
 */
package Common.Buffers;

import java.nio.ByteBuffer;

/**
 * The bytes of a disk read and the read's outcome. Buffer() is null when the read left no bytes.
 */
public class CopyBuffer {
    
    private final ByteBuffer __Buffer;
    private final CopyResult __Result;
    
    public CopyBuffer(ByteBuffer buffer, CopyResult result) {
        __Buffer = buffer;
        __Result = result;
    }
    
    public ByteBuffer Buffer() {
        return __Buffer;
    }
    
    public CopyResult Result() {
        return __Result;
    }
}
