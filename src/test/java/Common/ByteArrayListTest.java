/*
 * Tests ByteArrayList through its public calls. It covers appending single bytes, arrays, array
 * ranges, ByteBuffers and other lists, and indexed access with bounds checks. It also covers the
 * per-thread array shared by fixed lists, and link counting with verbose logging captured through
 * RecordedLog. USE_VERBOSE_LOGGING is static, so the test that sets it restores it in finally.
 */
package Common;

import static org.junit.jupiter.api.Assertions.*;

import Common.Buffers.CopyBuffer;
import java.io.IOException;
import java.nio.ByteBuffer;
import org.junit.jupiter.api.Test;

class ByteArrayListTest {
    
    @Test
    void AddsEveryKindOfInputAndGrows() throws IOException {
        ByteArrayList list = new ByteArrayList(2, false);
        list.Add((byte) 1);
        list.Add(new byte[] {2, 3});
        // Offset 1 and count 1 take only the 4 from the middle of the array.
        list.Add(new byte[] {9, 4, 9}, 1, 1);
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {5, 6});
        list.Add(buffer);
        // Adding a ByteBuffer consumes it, leaving its position at its limit.
        assertEquals(0, buffer.remaining());
        list.Add(new ByteArrayList(new byte[] {7}));
        
        list.Set(0, (byte) 8);
        assertEquals(8, list.Get(0));
        assertArrayEquals(new byte[] {8, 2, 3, 4, 5, 6, 7}, list.ToArray());
        // Fill overwrites from index 0 and keeps the size: two zeros replace 8 and 2, and 3
        // through 7 stay.
        list.Fill(new byte[] {0, 0});
        assertArrayEquals(new byte[] {0, 0, 3, 4, 5, 6, 7}, list.getAsInputStream().readAllBytes());
        list.Clear();
        assertEquals(0, list.Size());
    }
    
    @Test
    void RejectsIndexesOutsideSizeAndLongerFill() {
        ByteArrayList list = new ByteArrayList(4, false);
        list.Add(new byte[] {1, 2});
        assertThrows(IndexOutOfBoundsException.class, () -> list.Get(2));
        assertThrows(IndexOutOfBoundsException.class, () -> list.Set(-1, (byte) 0));
        // A fill of 3 bytes against a size of 2 is rejected rather than growing the list.
        assertThrows(IllegalArgumentException.class, () -> list.Fill(new byte[3]));
        // A list that is not fixed has no cache to return.
        assertThrows(UnsupportedOperationException.class, list::FixedCache);
    }
    
    @Test
    void FixedListsShareTheirThreadsCache() {
        ByteArrayList first = new ByteArrayList(true);
        ByteArrayList second = new ByteArrayList(16, true);
        assertSame(first.Array(), second.Array());
        assertSame(first.Array(), first.FixedCache());
        
        first.Add(ByteBuffer.wrap(new byte[] {1, 2, 3}).position(2), 2);
        second.Add((byte) 9);
        // The two lists share one array: second's Add writes 9 at index 0, over first's first
        // byte, while first keeps its size of 2.
        assertArrayEquals(new byte[] {9, 2}, first.ToArray());
        
        // Asking for more than the cached array's length gives a new, larger array, which then
        // becomes the thread's cache.
        ByteArrayList larger = new ByteArrayList(first.Array().length + 1, true);
        assertNotSame(first.Array(), larger.Array());
        assertSame(larger.Array(), first.FixedCache());
    }
    
    @Test
    void KeepsLinksAndLogsThemWhenVerbose() {
        ByteArrayList list = new ByteArrayList(new byte[1]);
        Object holder = new Object();
        ByteArrayList.USE_VERBOSE_LOGGING = true;
        try (RecordedLog log = new RecordedLog()) {
            list.AddLink(holder);
            list.AddLink(holder);
            list.RemoveLink(holder);
            // Links are counted: two adds and one remove still leave the holder linked.
            assertTrue(list.ContainsLink(holder));
            assertFalse(list.NoLinks());
            list.RemoveLink(holder);
            assertTrue(list.NoLinks());
            // One record is written per link call, and the third record, from the first
            // RemoveLink, ends with the unlinked text and the thread name.
            assertEquals(4, log.Records.size());
            assertTrue(log.Records.get(2).getMessage().endsWith(" unlinked in " + Thread.currentThread().getName()));
        } finally {
            ByteArrayList.USE_VERBOSE_LOGGING = false;
        }
        assertThrows(IllegalArgumentException.class, () -> list.AddLink(null));
        
        CopyBuffer buffer = new CopyBuffer(null, null);
        list.SetFreeLinkedBufferAfterSend(false);
        list.Link(buffer);
        assertSame(buffer, list.LinkedBuffer());
        // After Link the flag reads true again, even though it was set to false just before.
        assertTrue(list.FreeLinkedBufferAfterSend());
        list.SetLastAllocationTime();
        assertNotNull(list.LastAllocationTime());
    }
}
