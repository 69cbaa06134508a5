/*
 * Abstract base for comparers; each subclass decides how the two buffers for one block are
 * compared and reported.
 */
package Common;

import Common.Buffers.CopyBuffer;

/**
 * Compares the sectors of one block held in two copy buffers.
 */
public abstract class BlockComparer {
    
    public abstract BlockComparisonResult Compare(CopyBuffer copyBufferA, CopyBuffer copyBufferB, Block block);
}
