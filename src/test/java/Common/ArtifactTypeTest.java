/*
 * Checks ArtifactType's bit flags: each value's GetShort() has exactly one bit set, no two values
 * share a bit, and ToEnumSet maps a mask back to the matching set of types.
 */
package Common;

import static Common.ArtifactType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumSet;
import org.junit.jupiter.api.Test;

class ArtifactTypeTest {
    
    @Test
    void FlagsAreSingleBitsThatMaskBackToTypes() {
        // 0x2003 sets bits 0, 1 and 13, which the test expects to map to CreditCard, Email and
        // Keyword.
        assertEquals(EnumSet.of(CreditCard, Email, Keyword), ArtifactType.ToEnumSet(0x2003));
        long mask = 0;
        for (ArtifactType type : ArtifactType.values()) {
            assertEquals(1, Long.bitCount(type.GetShort()), type.name());
            assertEquals(0, mask & type.GetShort(), type.name());
            mask |= type.GetShort();
        }
        // The result must still be every type whether or not 0x8000 belongs to one.
        assertEquals(EnumSet.allOf(ArtifactType.class), ArtifactType.ToEnumSet(mask | 0x8000));
        assertEquals(EnumSet.complementOf(EnumSet.of(ExifGPS)), RegexTypes);
    }
}
