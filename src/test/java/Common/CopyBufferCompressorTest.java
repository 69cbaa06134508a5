/*
 * Drives CopyBufferCompressor end to end. An Ok buffer must arrive deflated, with the same result
 * object, and inflate back to the original bytes. A failed buffer must arrive unchanged, and a
 * buffer that cannot be compressed must still arrive while a SEVERE record is logged. After Stop
 * nothing more is delivered and the thread ends. The receiving lambda queues buffers so the test
 * thread can wait with a timeout.
 */
package Common;

import static org.junit.jupiter.api.Assertions.*;

import Common.Buffers.CopyBuffer;
import Common.Buffers.CopyResult;
import Common.Enums.DiskResult;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.zip.Inflater;
import org.junit.jupiter.api.Test;

class CopyBufferCompressorTest {
    
    @Test
    void CompressesOkBuffersAndHandsOnTheRestAsGiven() throws Exception {
        BlockingQueue<CopyBuffer> received = new LinkedBlockingQueue<>();
        CopyBufferCompressor compressor = new CopyBufferCompressor((buffer, block) -> received.add(buffer));
        Block block = new Block(0, 8);
        
        byte[] data = new byte[8 * CommonConstants.STANDARD_SECTOR_SIZE];
        data[100] = 42;
        CopyBuffer ok = new CopyBuffer(ByteBuffer.wrap(data), new CopyResult(DiskResult.Ok));
        // Holding the monitor stops the new worker short of its first wait: a buffer handed over
        // then must still be transferred.
        Field monitor = CopyBufferCompressor.class.getDeclaredField("__Monitor");
        monitor.setAccessible(true);
        synchronized(monitor.get(compressor)) {
            compressor.start();
            while(compressor.getState() != Thread.State.BLOCKED) Thread.onSpinWait();
            compressor.UpdateAndTransfer(ok, block);
        }
        CopyBuffer compressed = received.poll(5, TimeUnit.SECONDS);
        assertSame(ok.Result(), compressed.Result());
        // All-zero data with a single 42 deflates to far fewer bytes than eight sectors.
        assertTrue(compressed.Buffer().limit() < data.length);
        Inflater inflater = new Inflater();
        inflater.setInput(compressed.Buffer());
        // One spare byte lets inflate show that it produced exactly data.length bytes and no more.
        byte[] inflated = new byte[data.length + 1];
        assertEquals(data.length, inflater.inflate(inflated));
        assertTrue(inflater.finished());
        assertEquals(42, inflated[100]);
        
        CopyBuffer failed = new CopyBuffer(ByteBuffer.wrap(data), new CopyResult(DiskResult.Error));
        compressor.UpdateAndTransfer(failed, null);
        compressor.UpdateAndTransfer(failed, block);
        // The call with a null block delivers nothing, so this poll returns the buffer from the
        // call with a block, unchanged.
        assertSame(failed, received.poll(5, TimeUnit.SECONDS));
        
        CopyBuffer noBytes = new CopyBuffer(null, new CopyResult(DiskResult.Ok));
        try (RecordedLog log = new RecordedLog()) {
            // Compressing a buffer with no bytes throws, and the compressor logs that at SEVERE
            // and hands on the original buffer.
            compressor.UpdateAndTransfer(noBytes, block);
            assertSame(noBytes, received.poll(5, TimeUnit.SECONDS));
            assertEquals(Level.SEVERE, log.Records.get(0).getLevel());
        }
        
        compressor.Stop();
        // This hand-off wakes the stopped worker; the join and the empty queue show that it exits
        // without transferring anything.
        compressor.UpdateAndTransfer(ok, block);
        compressor.join(5000);
        assertFalse(compressor.isAlive());
        assertTrue(received.isEmpty());
    }
}
