/*
 * A singleton that builds new copy buffers. Its one method deflates an existing buffer's bytes
 * into a fresh heap buffer that carries the same result object.
 */
package Common.Buffers;

import Common.CopyBufferAllocationException;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.Deflater;

/**
 * Allocates copy buffers; one instance serves the program.
 */
public final class CopyBufferManager {
    
    private static final CopyBufferManager __Instance = new CopyBufferManager();
    
    private CopyBufferManager() {
    }
    
    public static CopyBufferManager Instance() {
        return __Instance;
    }
    
    /**
     * A new buffer holding the Deflater output of the source's bytes 0..limit(), with the source's
     * result. The source's position stays as it is.
     */
    public CopyBuffer AllocateCompressedBuffer(CopyBuffer buffer, Object owner) throws CopyBufferAllocationException {
        if (buffer == null) throw new IllegalArgumentException("buffer");
        if (owner == null) throw new IllegalArgumentException("owner");
        if (buffer.Buffer() == null) throw new CopyBufferAllocationException("Buffer to compress holds no bytes");
        
        Deflater deflater = new Deflater();
        // duplicate() shares the bytes but has its own position, so setting it to 0 feeds bytes
        // 0..limit() to the deflater without moving the source.
        deflater.setInput(buffer.Buffer().duplicate().position(0));
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Each deflate call fills at most 4096 bytes; looping until finished() after finish()
        // collects all the output, and only the count returned is written.
        while (!deflater.finished()) {
            compressed.write(chunk, 0, deflater.deflate(chunk));
        }
        // end() releases the deflater's native memory.
        deflater.end();
        // The wrapped result has position 0 and limit equal to the compressed length, which is the
        // limit() a transferer sees.
        return new CopyBuffer(ByteBuffer.wrap(compressed.toByteArray()), buffer.Result());
    }
}
