/*
 * Static utilities: a sleep that tolerates interrupts, and a sector fill used to build expected
 * data and test data.
 */
package Common;

import Common.Buffers.CopyBuffer;
import Common.Enums.FillType;

import java.nio.ByteBuffer;

public final class Helper {
    
    private Helper() {
    }
    
    /**
     * Sleeps; an interruption is logged and ends the sleep.
     */
    public static void ThreadSleep(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException ex) {
            // The interrupt is consumed here: Thread.sleep clears the thread's interrupted flag
            // when it throws, so callers cannot see that an interrupt happened.
            AtolaLogger.WriteError(ex);
        }
    }
    
    /**
     * Writes block.Count() sectors from the start of the buffer with absolute puts. LBANumber fills
     * each 8-byte word of sector i with block.LBA() + i, little-endian, and ignores pattern.
     * Pattern repeats the pattern bytes from the start of each sector.
     */
    public static void FillCopyBufferWithPattern(CopyBuffer buffer, Block block, int sectorSize, FillType fillType, byte[] pattern) {
        if (buffer == null) throw new IllegalArgumentException("buffer");
        if (block == null) throw new IllegalArgumentException("block");
        // An LBANumber fill may pass null for pattern, as Example does.
        if (fillType == FillType.Pattern && pattern == null) throw new IllegalArgumentException("pattern");
        
        ByteBuffer bytes = buffer.Buffer();
        for (int sector = 0; sector < block.Count(); ++sector) {
            long lba = block.LBA() + sector;
            for (int i = 0; i < sectorSize; ++i) {
                // Example for LBA 101: byte i takes bits 8*(i mod LONG_SIZE) of 101, so byte 0 is
                // 101 and bytes 1 to 7 are 0, repeating every word. The comparer test reads 101
                // back at SECTOR + 8 as a little-endian long.
                byte value = fillType == FillType.LBANumber
                        ? (byte) (lba >>> (8 * (i % CommonConstants.LONG_SIZE)))
                        : pattern[i % pattern.length];
                // An absolute put leaves the position unchanged. The buffer must hold at least
                // Count * sectorSize bytes, or put throws IndexOutOfBoundsException.
                bytes.put(sector * sectorSize + i, value);
            }
        }
    }
}
