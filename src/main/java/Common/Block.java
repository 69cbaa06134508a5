/*
 * An immutable pair of a starting LBA and a sector count, both stored as given with no range
 * check.
 */
package Common;

/**
 * A run of sectors: the first sector's LBA and the number of sectors.
 */
public class Block {
    
    private final long __LBA;
    private final int __Count;
    
    public Block(long lba, int count) {
        __LBA = lba;
        __Count = count;
    }
    
    public long LBA() {
        return __LBA;
    }
    
    public int Count() {
        return __Count;
    }
}
