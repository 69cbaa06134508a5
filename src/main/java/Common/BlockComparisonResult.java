/*
 * Holds the compared block, the list of unmatched runs given at construction, and an error list
 * that starts empty and grows only through AddError.
 */
package Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of comparing one block: its runs of unmatched sectors and the blocks that could not be
 * compared because a read failed.
 */
public class BlockComparisonResult {
    
    private final Block __Block;
    private final List<Block> __UnmatchedBlocks;
    /**
     * A result made with the one-argument constructor has neither unmatched runs nor errors until
     * AddError is called.
     */
    private final List<Block> __Errors = new ArrayList<>();
    
    /**
     * Every sector matched.
     */
    public BlockComparisonResult(Block block) {
        this(block, new ArrayList<>());
    }
    
    public BlockComparisonResult(Block block, List<Block> unmatchedBlocks) {
        if (block == null) throw new IllegalArgumentException("block");
        if (unmatchedBlocks == null) throw new IllegalArgumentException("unmatchedBlocks");
        __Block = block;
        __UnmatchedBlocks = unmatchedBlocks;
    }
    
    public void AddError(Block block) {
        if (block == null) throw new IllegalArgumentException("block");
        __Errors.add(block);
    }
    
    public Block Block() {
        return __Block;
    }
    
    public List<Block> UnmatchedBlocks() {
        // Returns the stored list itself, so any change the caller makes to it shows in this
        // result.
        return __UnmatchedBlocks;
    }
    
    public List<Block> Errors() {
        return __Errors;
    }
}
