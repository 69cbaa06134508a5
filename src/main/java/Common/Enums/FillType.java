/*
 * Any value other than LBANumber makes the fill take its bytes from the pattern array.
 */
package Common.Enums;

/**
 * How Helper.FillCopyBufferWithPattern fills sectors: with their LBA or with a given pattern.
 */
public enum FillType {
    LBANumber,
    Pattern
}
