/*
 * Static constants shared across the code: line separators, time-unit and primitive-size factors,
 * folder paths, buffer and sector sizes, shell command templates and timeouts.
 */
package Common;

import java.io.File;

/**
 * Class that contains common constants
 */
public final class CommonConstants {
    
    /**
     * Platform separator, unlike WINDOWS_NEW_LINE, which is always CRLF.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");
    public static final String WINDOWS_NEW_LINE = "\r\n";
    public static final int MICROSECS_IN_SEC = 1000000;
    public static final int NANOSECS_IN_MICROSEC = 1000;
    public static final int MICROSECS_IN_MS = 1000;
    public static final int NANOSECS_IN_MS = 1000000;
    public static final int BYTE_SIZE = 1;
    public static final int INTEGER_SIZE = 4;
    public static final int SHORT_SIZE = 2;
    public static final int LONG_SIZE = 8;
    public static final int DOUBLE_SIZE = 8;
    
    /**
     * Evaluated once when the class loads: /dev/shm/Atola when /dev/shm exists, otherwise /tmp,
     * and TEMP_FOLDER follows the same choice.
     */
    public static final String WORKING_FOLDER = 
            new File("/dev/shm").exists() ? "/dev/shm/Atola": "/tmp";
    
    public static final String TEMP_FOLDER = WORKING_FOLDER + "/Temp";
    
    public static final String VERSION_FILE_NAME = "Version";
        
    /**
     * 2048 * 1024 = 2,097,152 bytes.
     */
    public static final int MAX_DS_ETHERNET_DATA_BUFFER_SIZE = 2048 * 1024;
    
    /**
     * Templates for String.format; mount takes the device and then the mount point.
     */
    public static final String MOUNT_COMMAND = "/bin/mount %s %s";
    public static final String UNMOUNT_COMMAND = "/bin/umount %s";

    public static final int STANDARD_SECTOR_SIZE = 512;
    
    /**
     * 20 seconds in milliseconds, the same unit as TIMEOUT_SELF_TEST.
     */
    public static final int DEFAULT_TIMEOUT = 20 * 1000;
    
    public static final int TIMEOUT_SELF_TEST = 12 * 60 * 60 * 1000; //12 hours
    
    public static final int AVERAGE_DISK_WRITE_SPEED = 80000000;
    
    public static final String SCRIPTS_FOLDER = "Scripts";
    /**
     * Resolves to /root/ds/Scripts.
     */
    public static final String SCRIPTS_FOLDER_PATH = "/root/ds" + "/" + SCRIPTS_FOLDER;
}
