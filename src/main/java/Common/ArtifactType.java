/*
 * Lists the kinds of artifact and maps each one to its own bit flag, so a group of kinds can
 * travel as one numeric mask and be rebuilt into an EnumSet.
 */
package Common;

import java.util.EnumSet;

public enum ArtifactType {
        CreditCard,
        Email,
        URL,
        IpAddress,
        MacAddres,
        ExifGPS, 
        PhoneNumber,
        Keyword,
        RegularExpression;
        
        /**
         * Every kind except ExifGPS.
         */
        public static final EnumSet<ArtifactType>
            RegexTypes =  EnumSet.of(CreditCard, Email, URL, IpAddress, MacAddres, RegularExpression, Keyword, PhoneNumber);
        
        /**
         * A constant added without a case here makes GetShort, and so ToEnumSet, throw
         * AssertionError.
         */
        public short GetShort(){
            switch(this){
                case CreditCard: return 0x01;
                case Email: return 0x02;
                case URL: return 0x04;
                case IpAddress:return 0x08;
                case MacAddres: return 0x10;
                case ExifGPS:  return 0x20;
                case PhoneNumber:  return 0x40;                
                case Keyword:  return 0x2000;                
                case RegularExpression:  return 0x4000;
                default: throw new AssertionError(name());
            }
        }
        
        public static EnumSet<ArtifactType> ToEnumSet(long artifactsMask) {
            
            EnumSet<ArtifactType> set = EnumSet.noneOf(ArtifactType.class);
            for(ArtifactType type : ArtifactType.values()) {
                // A kind is included when its bit is set: mask 0x2002 yields Email and Keyword,
                // and bits that match no constant are ignored.
                if((artifactsMask & type.GetShort()) > 0) {
                    set.add(type);
                }
            }
            return set;
        }
        
        
}
