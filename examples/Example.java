/*
 * Runs three demonstrations in order. First it compares two six-sector buffers that differ in
 * three sectors. Then it fills one buffer with the LBA pattern and checks it against that pattern.
 * Last, it hands two buffers to a CopyBufferCompressor worker thread and waits until the
 * transferer has received both. The CountDownLatch is the only state shared by the main thread and
 * the worker's callback, and main waits on it before stopping and joining the worker.
 */
import Common.Block;
import Common.BlockComparisonResult;
import Common.CommonConstants;
import Common.CopyBufferComparer;
import Common.CopyBufferCompressor;
import Common.Helper;
import Common.IBlockTransferer;
import Common.Buffers.CopyBuffer;
import Common.Buffers.CopyResult;
import Common.Enums.DiskResult;
import Common.Enums.FillType;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

/**
 * Compares two copy buffers, checks one against the LBA pattern and compresses buffers through
 * CopyBufferCompressor. Run from the project's root, as README.md says.
 */
public class Example {
    
    private static final int SECTOR = CommonConstants.STANDARD_SECTOR_SIZE;
    
    /**
     * Buffers are sized in whole sectors and start all zero, with limit equal to capacity, so a
     * and b are identical until the puts below.
     */
    private static CopyBuffer NewBuffer(int sectors, DiskResult result) {
        return new CopyBuffer(ByteBuffer.allocate(sectors * SECTOR), new CopyResult(result));
    }
    
    private static String Describe(Block block) {
        return "LBA " + block.LBA() + ", count " + block.Count();
    }
    
    public static void main(String[] args) throws InterruptedException {
        Block block = new Block(100, 6);
        CopyBuffer a = NewBuffer(6, DiskResult.Ok);
        CopyBuffer b = NewBuffer(6, DiskResult.Ok);
        // Offsets SECTOR, 2*SECTOR+7 and 5*SECTOR+9 fall in sectors 1, 2 and 5, so with the block
        // at LBA 100 the differing sectors are LBAs 101, 102 and 105.
        b.Buffer().put(SECTOR, (byte) 1);
        b.Buffer().put(2 * SECTOR + 7, (byte) 1);
        b.Buffer().put(5 * SECTOR + 9, (byte) 1);
        CopyBufferComparer comparer = new CopyBufferComparer();
        BlockComparisonResult result = comparer.Compare(a, b, block);
        System.out.println("Compared block " + Describe(result.Block()));
        for (Block unmatched : result.UnmatchedBlocks()) {
            System.out.println("  unmatched " + Describe(unmatched));
        }
        
        Helper.FillCopyBufferWithPattern(a, block, SECTOR, FillType.LBANumber, null);
        // With true each sector is checked against its own LBA, which the fill above just wrote,
        // so the zero-filled pattern buffer does not decide the outcome.
        result = comparer.CompareBlockWithPattern(a, NewBuffer(1, DiskResult.Ok), true, block);
        System.out.println("LBA pattern: " + (result.UnmatchedBlocks().isEmpty() ? "no sector differs" : "sectors differ"));
        
        CountDownLatch received = new CountDownLatch(2);
        // The lambda runs on the compressor's thread. The Ok buffer arrives deflated, so its limit
        // is the compressed size, while the Error buffer is handed on as given with its full
        // six-sector limit.
        IBlockTransferer transferer = (buffer, sent) -> {
            System.out.println("Received " + Describe(sent) + ", " + buffer.Result().DiskResult() + ": " + buffer.Buffer().limit() + " bytes");
            received.countDown();
        };
        CopyBufferCompressor compressor = new CopyBufferCompressor(transferer);
        compressor.start();
        compressor.UpdateAndTransfer(a, block);
        compressor.UpdateAndTransfer(NewBuffer(6, DiskResult.Error), block);
        // Both transfers are confirmed before Stop, because a buffer handed over after Stop is not
        // transferred.
        received.await();
        // Stop takes effect at the next wake-up; a buffer handed on with no block is dropped.
        compressor.Stop();
        compressor.UpdateAndTransfer(b, null);
        compressor.join();
    }
}
