/*
 * Immutable value holding an ArtifactType, a starting byte offset, a byte length, a HelperCharset
 * and the matched String; the constructor assigns every field once and each accessor returns one
 * of them unchanged.
 */
package Common;

public class Artifact {
    
    private final ArtifactType __Type;
    /**
     * Offsets are long and lengths int, so a match can start anywhere in large data but spans less
     * than 2 GiB.
     */
    private final long __FromByte;
    private final int  __ByteLength;
    private final HelperCharset __Charset;
    private final String __Match;
    
    public Artifact(ArtifactType type, long fromByte, int byteLength, HelperCharset charset, String match) {
        __Type = type;
        __FromByte = fromByte;
        __ByteLength = byteLength;
        __Charset = charset;
        __Match = match;
    }
    
    public ArtifactType Type() {
        return __Type;
    }
    
    public long FromByte()
    {
        return __FromByte;
    }
    public int ByteLength() {
        return __ByteLength;
    }
    public HelperCharset Charset() {
        return __Charset;
    }
    public String Match() {
        return __Match;
    }
    
}
