/*
 * Worker thread that handles one buffer and block at a time: it replaces a buffer whose disk
 * result is Ok with a compressed copy from CopyBufferManager, then passes the result to the
 * IBlockTransferer. Producers hand in work through UpdateAndTransfer, which waits until the single
 * slot is empty. The worker processes the slot under the monitor, clears it and waits for the next
 * notify.
 */
package Common;

import Common.Buffers.CopyBuffer;
import Common.Buffers.CopyBufferManager;
import Common.Enums.DiskResult;

public class CopyBufferCompressor extends Thread {
    private final Object                                    __Monitor;
    private CopyBuffer                                      __Buffer;
    private Block                                           __BlockOfSector;
    private boolean                                         __Stopped;
    private IBlockTransferer                                __Transferer;

    
    public CopyBufferCompressor(IBlockTransferer transferer) {
        __Monitor = new Object();
        if(transferer == null) throw new IllegalArgumentException("transferer");
        setName("BufferCompressor");
        __Transferer = transferer;
        __Buffer = null;
        __BlockOfSector = null;
        __Stopped = false;
    }
    
    public void UpdateAndTransfer(CopyBuffer buffer, Block blockOfSector) {
        
        if(buffer == null) throw new IllegalArgumentException("buffer");
                
        // Polls every millisecond until the worker has cleared both fields, so at most one pair is
        // pending and callers block while a transfer runs.
        while(null != __Buffer || __BlockOfSector != null) {
            Helper.ThreadSleep(1);
        }
        
        // Set under the monitor, so the worker cannot clear the pair between its check and its wait.
        synchronized(__Monitor) {
            __Buffer = buffer;
            __BlockOfSector = blockOfSector;
            __Monitor.notify();
        }
    }
    
    /**
     * Only sets the flag; the loop sees it once its current wait ends, which happens after the
     * next UpdateAndTransfer.
     */
    public void Stop()
    {
        __Stopped = true;
    }
    
    @Override
    public void run() {
        
        while(!__Stopped) {
          synchronized(__Monitor) {
            // A pair with a null block is never transferred; the slot is cleared below and that
            // buffer is dropped.
            if(__Buffer != null && __BlockOfSector != null)
            {
                try {
                    if(__Buffer.Result().DiskResult().equals(DiskResult.Ok)) {
                        __Buffer = CopyBufferManager.Instance().AllocateCompressedBuffer(__Buffer, this);
                    }
                } catch(CopyBufferAllocationException ex) {
                    // If the compressed allocation fails, the original uncompressed buffer is
                    // transferred instead.
                    AtolaLogger.WriteCritical(ex);
                }
                
                __Transferer.Transfer(__Buffer, __BlockOfSector);
            }
            
                // The slot is checked before waiting, so a pair set before the worker first
                // reaches wait is still handled, and clearing it lets the next producer proceed.
                try {
                    __Buffer = null;
                    __BlockOfSector = null;
                    __Monitor.wait();
                } catch(InterruptedException ex) {
                    AtolaLogger.WriteError(ex);
                }
          }
        }
    }    
}
