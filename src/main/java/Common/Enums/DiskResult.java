/*
 * Two outcomes; any code that tests for Ok treats Error as a failure.
 */
package Common.Enums;

/**
 * Outcome of a disk read. Every result but Ok is a failed read.
 */
public enum DiskResult {
    Ok,
    Error
}
