/*
 * Allocates a fresh zeroed array of the given capacity on every call; a negative capacity throws
 * NegativeArraySizeException.
 */
package Common.Pools;

/**
 * Source of the arrays of non-fixed byte lists. Nothing gives arrays back, so each is new.
 */
public final class LargeByteArrayPool {
    
    private LargeByteArrayPool() {
    }
    
    public static byte[] Get(int capacity) {
        return new byte[capacity];
    }
}
