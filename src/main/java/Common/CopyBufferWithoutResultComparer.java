package Common;

import Common.Buffers.CopyBuffer;
import Common.Enums.DiskResult;

/**
 * Comparer for a second data buffer that carries no disk read result.
 * Only the result of the first buffer is checked.
 */
public class CopyBufferWithoutResultComparer extends CopyBufferComparer {
    /**
     * Function overrides Compare from CopyBufferComparer. The main difference between those
     * two functions is that this one does not check whether copyBufferWithoutResult has result.
     * @param copyBufferA buffer A. Buffer that has a result.
     * @param copyBufferWithoutResult buffer B. Second buffer without information about disk read result
     * @param block affected Block on disk/new image
     * @return overall result of the comparison
     */
    @Override
    public BlockComparisonResult Compare(CopyBuffer copyBufferA, CopyBuffer copyBufferWithoutResult, Block block) {
        if (copyBufferA == null) {
            throw new IllegalArgumentException("copyBufferA");
        }
        if (copyBufferWithoutResult == null) {
            throw new IllegalArgumentException("copyBufferB");
        }
        
        //Won't compare buffers which have a bad result (no memory altered to compare)
        //These buffers are added at once as faulty Blocks .
        if (copyBufferA.Result() != null && copyBufferA.Result().DiskResult() == DiskResult.Ok) {
            return CompareByteBuffers(block, copyBufferA, copyBufferWithoutResult);
        }
        // When the first buffer has no Ok result, the whole block is reported as one error without
        // comparing.
        BlockComparisonResult result = new BlockComparisonResult(block);
        result.AddError(block);
        return result;
    }
}
