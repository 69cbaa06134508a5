package Common;

import Common.Buffers.CopyBuffer;
import Common.Enums.DiskResult;
import Common.Enums.FillType;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class CopyBufferComparer extends BlockComparer {
    /**
     * Compares two sectors and returns true if they are equal in memory.
     */
    private boolean CompareTwoSectors(int sectorOffset, int sectorSize, byte[] arrayA, byte[] arrayB) {
        boolean areEqualSectors = true;
        
        int lastByte = sectorOffset + sectorSize;
            // Compares the same index range in both arrays and stops at the first differing byte.
            for (int i = sectorOffset; i < lastByte; ++i) {
                if (GetByteFromArray(arrayA, i) != GetByteFromArray(arrayB, i)) {
                    areEqualSectors = false;
                    break;
                }
            }
            return areEqualSectors;
    }
    /**
     * Returns a byte value from the byte array of index i.
     */
    private byte GetByteFromArray(byte[] array, int i) {
        return array[i];
    }
    /**
     * Compares two sectors and returns true if they are equal in memory.
     */
    private boolean CompareTwoSectors(int sectorOffset, int sectorSize, ByteBuffer byteBufferA, ByteBuffer byteBufferB) {
        // Both buffers are read at the same offset.
        return Native.CompareByteBuffers(byteBufferA, byteBufferB, sectorOffset, sectorOffset, sectorSize);
    }
    /**
     * Compares two sectors at separate offsets and returns true if they are equal in memory.
     */
    private boolean CompareTwoSectors(int sectorOffsetA, int sectorOffsetB, int sectorSize, ByteBuffer byteBufferA, ByteBuffer byteBufferB) {
        return Native.CompareByteBuffers(byteBufferA, byteBufferB, sectorOffsetA, sectorOffsetB, sectorSize);
    }
    /**
     * Internal function that compares the ByteBuffers
     * @param block
     * @param copyBufferA
     * @param copyBufferB
     * @return
     */
    protected BlockComparisonResult CompareByteBuffers(Block block, CopyBuffer copyBufferA, CopyBuffer copyBufferB) {
        // Consecutive mismatching sectors are merged into one Block. Example: block LBA 100, Count
        // 5, where sectors 101 and 102 differ, gives Block(101, 2).
        ArrayList<Block> unmatchedBlocks = new ArrayList<>();
        int sectorSize = CommonConstants.STANDARD_SECTOR_SIZE;
        // Byte length of the block. Each loop step advances one 512-byte sector.
        long lastIndex = block.Count() * sectorSize;
        ByteBuffer byteBufferA = copyBufferA.Buffer();
        ByteBuffer byteBufferB = copyBufferB.Buffer();
        if (byteBufferA != null) {
            byteBufferA.position(0);
            byteBufferB.position(0);
        }
        long firstWrongLBA = -1;
        for (int offset = 0; offset < lastIndex; offset += sectorSize) {
            boolean areEqualSectors = CompareTwoSectors(offset, sectorSize, byteBufferA, byteBufferB);
            if (areEqualSectors) {
                // The first equal sector after a mismatch closes the run, and the run ends just
                // before that sector.
                if (firstWrongLBA >= 0) {
                    long lastLBA = block.LBA() + offset / sectorSize;
                    unmatchedBlocks.add(new Block(firstWrongLBA, (int) (lastLBA - firstWrongLBA)));
                    firstWrongLBA = -1;
                }
            } else {
                if (firstWrongLBA < 0) {
                    //Setting firstWrongLBA only once
                    firstWrongLBA = block.LBA() + offset / sectorSize;
                }
            }
        }
        // A run still open at the end extends to the block's last sector.
        if (firstWrongLBA >= 0) {
            unmatchedBlocks.add(new Block(firstWrongLBA, (int) (block.LBA() + block.Count() - firstWrongLBA)));
        }
        // When nothing differs, the result carries only the block and no unmatched list.
        return unmatchedBlocks.size() > 0 ? new BlockComparisonResult(block, unmatchedBlocks) : new BlockComparisonResult(block);
    }
    /**
     * Function compares two buffers sector by sector.
     * @param copyBufferA buffer A
     * @param copyBufferB buffer B
     * @param block affected Block on disk/new image
     * @return overall result of the comparison
     */
    @Override
    public BlockComparisonResult Compare(CopyBuffer copyBufferA, CopyBuffer copyBufferB, Block block) {
        if (copyBufferA == null) {
            throw new IllegalArgumentException("copyBufferA");
        }
        if (copyBufferB == null) {
            throw new IllegalArgumentException("copyBufferB");
        }
        
        //Won't compare buffers which have a bad result (no memory altered to compare)
        //These buffers are added at once as faulty Blocks .
        if (copyBufferA.Result() != null && copyBufferB.Result() != null &&
                copyBufferA.Result().DiskResult() == DiskResult.Ok && copyBufferB.Result().DiskResult() == DiskResult.Ok) {
            return CompareByteBuffers(block, copyBufferA, copyBufferB);
        }
        // Reached when either result is missing or not Ok. The whole block is then recorded as one
        // error.
        BlockComparisonResult result = new BlockComparisonResult(block);
        result.AddError(block);
        return result;
    }
    /**
     * Function compares all sectors in the buffer with the pattern.
     * @param copyBuffer buffer to be compared with the pattern
     * @param patternBuffer pattern against which we will compare the buffer
     * @param isLBAPattern indicates if the pattern is LBA pattern, refilled for each sector
     * @param block affected Block on disk/new image
     * @return overall result of the comparison
     */
    public BlockComparisonResult CompareBlockWithPattern(CopyBuffer copyBuffer, CopyBuffer patternBuffer, boolean isLBAPattern, Block block) {
        if (copyBuffer == null) {
            throw new IllegalArgumentException("copyBuffer");
        }
        if (patternBuffer == null) {
            throw new IllegalArgumentException("patternBuffer");
        }
        
        //Won't compare buffers which have a bad result (no memory altered to compare)
        //These buffers are added at once as faulty Blocks.
        if (copyBuffer.Result() != null && copyBuffer.Result().DiskResult() == DiskResult.Ok) {
            ArrayList<Block> unmatchedBlocks = new ArrayList<>();
            int sectorSize = CommonConstants.STANDARD_SECTOR_SIZE;
            long lastIndex = block.Count() * sectorSize;
            ByteBuffer byteBufferA = copyBuffer.Buffer();
            ByteBuffer byteBufferB = patternBuffer.Buffer();
            // Unlike CompareByteBuffers, both buffers are checked for null here.
            if (byteBufferA == null) {
                throw new IllegalArgumentException("byteBufferA == null");
            }
            
            if (byteBufferB == null) {
                throw new IllegalArgumentException("byteBufferB == null");
            }
            
            byteBufferA.position(0);
            byteBufferB.position(0);
            long firstWrongLBA = -1;
            // Holds the LBA of the sector being compared. Closing a run at it leaves that equal
            // sector out.
            long lastLBA = -1;
            for (int offset = 0; offset < lastIndex; offset += sectorSize) {
                lastLBA = block.LBA() + offset / sectorSize;
                if (isLBAPattern) {
                    //LBA pattern changes each time
                    Helper.FillCopyBufferWithPattern(patternBuffer, new Block(lastLBA, 1), sectorSize, FillType.LBANumber, null);
                }
                //Each sector is compared against the start of the pattern buffer
                boolean areEqualSectors = CompareTwoSectors(offset, 0, sectorSize, byteBufferA, byteBufferB);
                if (areEqualSectors) {
                    if (firstWrongLBA >= 0) {
                        unmatchedBlocks.add(new Block(firstWrongLBA, (int) (lastLBA - firstWrongLBA)));
                        firstWrongLBA = -1;
                    }
                } else {
                    if (firstWrongLBA < 0) {
                        firstWrongLBA = lastLBA;
                    }
                }
            }
            if (firstWrongLBA >= 0) {
                unmatchedBlocks.add(new Block(firstWrongLBA, (int) (block.LBA() + block.Count() - firstWrongLBA)));
            }
            return unmatchedBlocks.size() > 0 ? new BlockComparisonResult(block, unmatchedBlocks) : new BlockComparisonResult(block);
        }
        // Reached when the buffer's result is missing or not Ok. The whole block becomes one error
        // without comparing.
        BlockComparisonResult result = new BlockComparisonResult(block);
        result.AddError(block);
        return result;
    }
}
