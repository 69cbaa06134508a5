/*
 * Pins down CopyBufferComparer's results on small zero-filled buffers built by Sectors. It checks
 * which runs of sectors count as unmatched, and how a failed read turns the whole block into one
 * error. It checks that the variant without a result reads only the first buffer's result. It
 * checks how CompareBlockWithPattern tests each sector against a one-sector pattern or against the
 * sector's own LBA. Describe writes blocks as LBA+Count, so expected lists compare as strings.
 */
package Common;

import static org.junit.jupiter.api.Assertions.*;

import Common.Buffers.CopyBuffer;
import Common.Buffers.CopyResult;
import Common.Enums.DiskResult;
import Common.Enums.FillType;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class CopyBufferComparerTest {
    
    private static final int SECTOR = CommonConstants.STANDARD_SECTOR_SIZE;
    private final CopyBufferComparer __Comparer = new CopyBufferComparer();
    
    private static CopyBuffer Sectors(int count, DiskResult result) {
        return new CopyBuffer(ByteBuffer.allocate(count * SECTOR), new CopyResult(result));
    }
    
    /** "LBA+Count" of each block, comma-separated. */
    private static String Describe(List<Block> blocks) {
        return blocks.stream().map(block -> block.LBA() + "+" + block.Count()).collect(Collectors.joining(","));
    }
    
    @Test
    void MergesRunsOfUnmatchedSectors() {
        CopyBuffer a = Sectors(5, DiskResult.Ok);
        CopyBuffer b = Sectors(5, DiskResult.Ok);
        // The changed bytes land in sectors 1, 2 and 4: SECTOR+3 is in sector 1, 2*SECTOR starts
        // sector 2, and 5*SECTOR-1 is the last byte of sector 4. At LBA 100, the adjacent 101 and
        // 102 merge into 101+2, and 104 stands alone.
        b.Buffer().put(SECTOR + 3, (byte) 1);
        b.Buffer().put(2 * SECTOR, (byte) 1);
        b.Buffer().put(5 * SECTOR - 1, (byte) 1);
        BlockComparisonResult result = __Comparer.Compare(a, b, new Block(100, 5));
        assertEquals("101+2,104+1", Describe(result.UnmatchedBlocks()));
        assertTrue(result.Errors().isEmpty());
        // A buffer compared with itself matches everywhere.
        assertTrue(__Comparer.Compare(a, a, new Block(100, 5)).UnmatchedBlocks().isEmpty());
    }
    
    @Test
    void FailedReadOnEitherSideIsOneError() {
        Block block = new Block(7, 2);
        for (CopyBuffer[] pair : new CopyBuffer[][] {
                {Sectors(2, DiskResult.Error), Sectors(2, DiskResult.Ok)},
                {Sectors(2, DiskResult.Ok), new CopyBuffer(null, new CopyResult(DiskResult.Error))}}) {
            // An Error result on either side yields one error covering the whole block, 7+2, and
            // no unmatched runs, even when the failed side holds no bytes.
            BlockComparisonResult result = __Comparer.Compare(pair[0], pair[1], block);
            assertEquals("7+2", Describe(result.Errors()));
            assertTrue(result.UnmatchedBlocks().isEmpty());
        }
    }
    
    @Test
    void WithoutResultComparerChecksOnlyTheFirstResult() {
        CopyBufferWithoutResultComparer comparer = new CopyBufferWithoutResultComparer();
        Block block = new Block(10, 2);
        CopyBuffer withoutResult = new CopyBuffer(ByteBuffer.allocate(2 * SECTOR), null);
        withoutResult.Buffer().put(SECTOR + 1, (byte) 1);
        // The second buffer's result is null, yet its bytes are still compared and sector 1, LBA
        // 11, differs. An Error on the first buffer alone makes the whole block an error.
        assertEquals("11+1", Describe(comparer.Compare(Sectors(2, DiskResult.Ok), withoutResult, block).UnmatchedBlocks()));
        assertEquals("10+2", Describe(comparer.Compare(Sectors(2, DiskResult.Error), withoutResult, block).Errors()));
    }
    
    @Test
    void ComparesEachSectorWithFixedOrLBAPattern() {
        Block block = new Block(100, 3);
        CopyBuffer data = Sectors(3, DiskResult.Ok);
        CopyBuffer pattern = Sectors(1, DiskResult.Ok);
        byte[] bytes = {1, 2, 3};
        // Every data sector and the single pattern sector get the same repeating 1, 2, 3 bytes, so
        // they start out equal.
        Helper.FillCopyBufferWithPattern(data, block, SECTOR, FillType.Pattern, bytes);
        Helper.FillCopyBufferWithPattern(pattern, new Block(0, 1), SECTOR, FillType.Pattern, bytes);
        // Zeroing the last byte of sector 0 makes only LBA 100 differ from the pattern.
        data.Buffer().put(SECTOR - 1, (byte) 0);
        assertEquals("100+1", Describe(__Comparer.CompareBlockWithPattern(data, pattern, false, block).UnmatchedBlocks()));
        
        Helper.FillCopyBufferWithPattern(data, block, SECTOR, FillType.LBANumber, null);
        assertEquals(0, data.Buffer().position());
        // The second sector's second 8-byte word holds its LBA, 101, little-endian.
        assertEquals(101, data.Buffer().order(ByteOrder.LITTLE_ENDIAN).getLong(SECTOR + 8));
        // The pattern buffer still holds 1, 2, 3 bytes, yet every sector matches, so with true
        // each sector is compared with its own LBA rather than with the pattern.
        assertTrue(__Comparer.CompareBlockWithPattern(data, pattern, true, block).UnmatchedBlocks().isEmpty());
        // Zeroing the first byte of sector 2 breaks its LBA word, so only 102+1 is reported.
        data.Buffer().put(2 * SECTOR, (byte) 0);
        assertEquals("102+1", Describe(__Comparer.CompareBlockWithPattern(data, pattern, true, block).UnmatchedBlocks()));
        
        // A failed read checked against the fixed pattern reports the whole block, 100+3, as an
        // error.
        assertEquals("100+3", Describe(__Comparer.CompareBlockWithPattern(Sectors(3, DiskResult.Error), pattern, false, block).Errors()));
        CopyBuffer noBytes = new CopyBuffer(null, new CopyResult(DiskResult.Ok));
        // A buffer with an Ok result but no bytes is rejected rather than compared.
        assertThrows(IllegalArgumentException.class, () -> __Comparer.CompareBlockWithPattern(noBytes, pattern, false, block));
    }
}
