/*
 * A single callback that CopyBufferCompressor calls on its own thread with the buffer and its
 * block.
 */
package Common;

import Common.Buffers.CopyBuffer;

/**
 * Receives the buffers that CopyBufferCompressor hands on. The library's caller implements it.
 */
public interface IBlockTransferer {
    
    void Transfer(CopyBuffer buffer, Block block);
}
