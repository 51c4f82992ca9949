package com.facebook.imagepipeline.memory;

import com.facebook.common.memory.MemoryTrimmableRegistry;

/**
 * Stand-in, for the Robolectric host only: on a device Fresco finds its native memory pool under this
 * name (backed by its native library, which a JVM can't load); here the pool keeps the chunks on the
 * Java heap, as Fresco's own buffer pool does.
 */
public class NativeMemoryChunkPool extends BufferMemoryChunkPool {
    public NativeMemoryChunkPool(MemoryTrimmableRegistry memoryTrimmableRegistry, PoolParams poolParams,
            PoolStatsTracker nativeMemoryChunkPoolStatsTracker) {
        super(memoryTrimmableRegistry, poolParams, nativeMemoryChunkPoolStatsTracker);
    }
}
