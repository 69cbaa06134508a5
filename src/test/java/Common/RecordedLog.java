/*
 * A logging Handler that attaches itself to AtolaLogger's logger when built and detaches on close,
 * so try-with-resources bounds which records a test sees. publish is synchronized because records
 * may come from the compressor's thread.
 */
package Common;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Keeps what AtolaLogger writes while a test runs.
 */
class RecordedLog extends Handler implements AutoCloseable {
    
    /**
     * Logger.getLogger with this name returns the same logger that AtolaLogger writes to.
     */
    static final Logger LOGGER = Logger.getLogger(AtolaLogger.class.getName());
    
    final List<LogRecord> Records = new ArrayList<>();
    
    RecordedLog() {
        LOGGER.addHandler(this);
    }
    
    @Override
    public synchronized void publish(LogRecord record) {
        Records.add(record);
    }
    
    @Override
    public void flush() {
    }
    
    @Override
    public void close() {
        LOGGER.removeHandler(this);
    }
}
