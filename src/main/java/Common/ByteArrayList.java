/*
 * Byte buffer over a plain array that tracks how many bytes are in use, in one of two modes. Fixed
 * lists borrow a per-thread cached array and never grow; other lists take an array from
 * LargeByteArrayPool or wrap a caller's array, and reallocate to exactly the size needed.
 * Alongside the data it keeps a synchronized list of link holders, an optional linked CopyBuffer
 * with a flag for freeing it after send, and a last-allocation timestamp.
 */
package Common;

import Common.Buffers.CopyBuffer;
import Common.Pools.LargeByteArrayPool;

import com.google.common.base.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
* List-like structure for storing bytes
*/
public class ByteArrayList {
    
    /**
     * Initial length of each thread's fixed cache; a larger requested capacity replaces the cache.
     */
    private static final int STARTING_CACHE_SIZE = 2197152;
    
    public static boolean USE_VERBOSE_LOGGING = false;
    
    private byte[] __Bytes;
    private int __Size;
    private Date __LastAllocationTime;
    
    private boolean __Fixed;
    
    /**
     * Shared by all instances: every fixed list built on one thread gets the same array until that
     * array is replaced, so their contents overlap.
     */
    private static final ConcurrentHashMap<Thread, byte[]> __ThreadToFixedCacheMap = new ConcurrentHashMap<>();
    /**
     * Wrapped with Collections.synchronizedList, so each add, remove and contains call is
     * synchronized on the list; duplicates are kept as separate entries.
     */
    private final List<Object> __Links;
    private CopyBuffer __LinkedBuffer;
    private boolean __FreeLinkedBufferAfterSend = true;
    
    private ByteArrayList(){
        __Links = Collections.synchronizedList(new ArrayList<Object>());
    }
    
    /**
    * Constructor 
    * @param fixed whether array will be fixed or not. A per-thread cache is used for fixed array
    */
    public ByteArrayList(boolean fixed) {
        this(4096, fixed);
    }
    
    public ByteArrayList(int capacity, boolean fixed){
        
        this();
        
        __Bytes = null;
        // A new cache is made only for a thread's first fixed list, which is also the only point
        // where entries for dead threads are purged.
        if(fixed) {
            byte[] bytes = __ThreadToFixedCacheMap.get(Thread.currentThread());
            if (bytes == null) {
                bytes = new byte[STARTING_CACHE_SIZE];
                __ThreadToFixedCacheMap.put(Thread.currentThread(), bytes);
                ClearCacheForDeadThreads();
            }
            // Lists created earlier on this thread keep the old array; only later fixed lists see
            // the bigger one.
            if (bytes.length < capacity) {
                __ThreadToFixedCacheMap.remove(Thread.currentThread());
                bytes = new byte[capacity];
                __ThreadToFixedCacheMap.put(Thread.currentThread(), bytes);
                
            }
            __Bytes = bytes;
        }
        // Non-fixed lists take their array from the pool, sized by what the pool returns for this
        // capacity.
        if(__Bytes == null){
            __Bytes = LargeByteArrayPool.Get(capacity);
        }
        __Size = 0;        
        __Fixed = fixed;
    }
    
    /**
     * Wraps the given array without copying, so Size equals its length and the first Add forces a
     * reallocation; such a list is never fixed.
     */
    public ByteArrayList(byte[] byteData) 
    {
        this();
        if(byteData == null) {
            throw new IllegalArgumentException("byteData");
        }
        
        __Bytes = byteData;
        __Size = __Bytes.length;
    }
    
        
    private synchronized void ClearCacheForDeadThreads(){
        
        ArrayList<Thread> deadThreads = null;
        
        for(Map.Entry<Thread, byte[]> entry : __ThreadToFixedCacheMap.entrySet()){
            
            Thread key = entry.getKey();
            if(!key.isAlive()) {
                             
                if(deadThreads == null) {
                    deadThreads= new ArrayList<>();
                }
                
                deadThreads.add(key);
                                
            }            
        }
        
        if(deadThreads != null) {
            for(Thread deadThread : deadThreads) {
                __ThreadToFixedCacheMap.remove(deadThread);
            }
        }
    }
    
    /**
     * Bounds are checked against the used size, not the array length, so bytes beyond Size cannot
     * be reached through Get and Set.
     */
    private void RangeCheck(int i) {
        if (i < 0 || i >= __Size) {
            throw new IndexOutOfBoundsException("Index: " + i + " Size: "+ __Size);
        }
    }
    
    /**
     * Grows to exactly the requested size with no spare room: a full 4096-byte list receiving one
     * byte moves to a 4097-byte array, copying only the used bytes.
     */
    private void EnsureCapacity(int capacity) {
        if(__Fixed){ 
            return;
        }
        
        if(__Bytes.length < capacity) {
            
            byte[] nbytes = new byte[capacity];
            System.arraycopy(__Bytes, 0, nbytes, 0, __Size);
            __Bytes = nbytes;
        }
    }
    
    public final byte Get(int i){ 
        RangeCheck(i);
        
        return __Bytes[i];
    }
    
    public final void Set(int i, byte b)
    {
        RangeCheck(i);
        
        __Bytes[i] = b;
    }
    
    
    public final int Size() {        
        return __Size;
    }
    
    /**
     * Only resets the count; old bytes stay in the array until later adds overwrite them.
     */
    public final void Clear(){        
        __Size = 0;
    }
    
    /**
     * A fixed list never grows, so adding past the end of its cached array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void Add(byte b) {
        
        if(!__Fixed) {
            EnsureCapacity(__Size +1);
        }
        
        __Bytes[__Size++] = b;
    }
    
    public final void Add(byte[] bytes, int start, int length) {
        
        if(!__Fixed){
            EnsureCapacity(__Size + length);
        }
        
        System.arraycopy(bytes, start, __Bytes, __Size, length);
        __Size += length;
    }    
    
    public final void Add(byte[] bytes) {
        Add(bytes, 0, bytes.length);
    }
    
    public final void Add(ByteBuffer bytes) {
        
        if(!__Fixed) {
           EnsureCapacity(__Size + bytes.remaining());
        }
        
        // The count is read before get because get moves the buffer's position to its limit, which
        // leaves remaining at zero.
        int remaining = bytes.remaining();
        bytes.get(__Bytes, __Size, bytes.remaining());
        __Size += remaining;
    }
    
    /**
     * Streams over the live array without copying, limited to the first Size bytes at the time of
     * the call.
     */
    public final InputStream getAsInputStream() {
        return new ByteArrayInputStream(__Bytes, 0, __Size);
    }
    
    
    
    public final byte[] ToArray() {
        
        byte[] bytes = new byte[__Size];
        System.arraycopy(__Bytes, 0, bytes, 0, __Size);
        return bytes;        
    }    
    
    /**
     * Returns the calling thread's current cache, which differs from this list's array when called
     * from another thread or after the cache was replaced.
     */
    public final byte[] FixedCache() {
        if(__Fixed) {
              byte[] bytes = __ThreadToFixedCacheMap.get(Thread.currentThread());
            if(bytes == null) {
                throw new UnsupportedOperationException("FixedCache is null for thread " + Thread.currentThread().getName());
            }
            return bytes;
        }
        throw new UnsupportedOperationException("Trying to access Fixed cache of non-fixed ByteArrayList");
    }
    
    
    /**
     * Exposes the backing array itself; its length can exceed Size, and writes through it change
     * this list.
     */
    public byte[] Array() {
        return __Bytes;
    }    
    
    
    public final void Add(ByteArrayList byteList) {
        if (byteList == null) {
            throw new IllegalArgumentException("byteList");
        }
        
        Add(byteList.__Bytes, 0, byteList.__Size);
    }
    
    /**
     * Holders are compared with equals; RemoveLink drops one matching entry, and NoLinks returns
     * true once all entries are gone.
     */
    public final void AddLink(Object linkHolder) {
        if (linkHolder == null) {
            throw new IllegalArgumentException("linker");
        }
        
        __Links.add(linkHolder);
        
        if(USE_VERBOSE_LOGGING){
            AtolaLogger.Write(toString() + " linked in " + Thread.currentThread().getName());
        }
    }
    
    public final void RemoveLink(Object linkHolder){
        if (linkHolder == null) {
            throw new IllegalArgumentException("linker");
        }
        
        __Links.remove(linkHolder);
        
        if(USE_VERBOSE_LOGGING) {
            AtolaLogger.Write(toString() + " unlinked in " + Thread.currentThread().getName());
        }
    }
    
    
    public final boolean  ContainsLink(Object potentialLinkHolder){
        if (potentialLinkHolder == null) {
            throw new IllegalArgumentException("potentialLinkHolder");
        }
        
        return __Links.contains(potentialLinkHolder);
    }
    
    public final boolean NoLinks() {
        return __Links.size() == 0;
    }
    
    @Override
    public String toString(){
        return String.format("%d: [%s, %d] Links: %s", hashCode(), __Fixed ? "fixed" : "non-fixed", __Size, __Links.toString());
    }
    
    public final boolean IsFixed() {
        return __Fixed;
    }
    
    /**
     * Rewinds the source to position 0 and copies dataSize bytes without growing the array, so the
     * caller must make sure there is room, even on a non-fixed list.
     */
    public final void Add(ByteBuffer byteBuffer, int dataSize) {
        
        if(byteBuffer == null) throw new IllegalArgumentException("sourceByteBuffer");
        
        byteBuffer.position(0);
        byteBuffer.get(__Bytes, __Size, dataSize);
        __Size += dataSize;
    }
    
    public void SetLastAllocationTime() {
        __LastAllocationTime = new Date();
    }
    
    public Date LastAllocationTime()
    {
        return __LastAllocationTime;
    }
    
    /**
     * Each Link call sets the free-after-send flag back to true, so a caller that wants false must
     * set it after linking.
     */
    public void Link(CopyBuffer byteBuffer) {
        
        if(byteBuffer == null) throw new IllegalArgumentException("byteBuffer");
        __LinkedBuffer = byteBuffer;
        //buffer will be free on send by default
        SetFreeLinkedBufferAfterSend(true);
    }
    
    public CopyBuffer LinkedBuffer(){
        return __LinkedBuffer;
    }
    
    /**
     * Overwrites the first bytes in place without changing Size; byteData must be no longer than
     * Size, or Preconditions throws IllegalArgumentException.
     */
    public void Fill(byte[] byteData) {
        Preconditions.checkArgument(Size() >= byteData.length);
        System.arraycopy(byteData, 0, __Bytes, 0, byteData.length);
    }
    
        
    public boolean FreeLinkedBufferAfterSend(){
        return __FreeLinkedBufferAfterSend;
    }
    
    public void SetFreeLinkedBufferAfterSend(boolean value){
        __FreeLinkedBufferAfterSend = value;
    }    
    
}
