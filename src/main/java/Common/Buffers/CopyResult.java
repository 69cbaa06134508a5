/*
 * An immutable wrapper around one DiskResult; the comparers and the compressor read it to tell a
 * good read from a failed one.
 */
package Common.Buffers;

import Common.Enums.DiskResult;

/**
 * Outcome of the disk read that filled a copy buffer.
 */
public class CopyResult {
    
    private final DiskResult __DiskResult;
    
    public CopyResult(DiskResult diskResult) {
        __DiskResult = diskResult;
    }
    
    public DiskResult DiskResult() {
        return __DiskResult;
    }
}
