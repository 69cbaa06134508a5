/*
 * Sends the library's messages and exceptions to one java.util.logging Logger: Write logs at INFO,
 * WriteError at WARNING, and WriteCritical at SEVERE.
 */
package Common;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The library's log, on a java.util.logging Logger named after this class.
 */
public final class AtolaLogger {
    
    private static final Logger __Logger = Logger.getLogger(AtolaLogger.class.getName());
    
    private AtolaLogger() {
    }
    
    public static void Write(String message) {
        __Logger.log(Level.INFO, message);
    }
    
    /**
     * Passing ex as the thrown argument keeps its stack trace in the record, while the message is
     * ex.toString().
     */
    public static void WriteError(Throwable ex) {
        __Logger.log(Level.WARNING, ex.toString(), ex);
    }
    
    public static void WriteCritical(Throwable ex) {
        __Logger.log(Level.SEVERE, ex.toString(), ex);
    }
}
