/*
 * A checked exception, so every caller of an allocation must catch it or declare it.
 */
package Common;

/**
 * Thrown when a copy buffer cannot be allocated.
 */
public class CopyBufferAllocationException extends Exception {
    
    public CopyBufferAllocationException(String message) {
        super(message);
    }
}
