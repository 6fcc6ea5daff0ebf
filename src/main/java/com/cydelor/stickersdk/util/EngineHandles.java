package com.cydelor.stickersdk.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Handles of the stand-in engines: non-zero and unique in the process.
 */
public class EngineHandles {
    private static final AtomicLong lastHandle = new AtomicLong();

    public static long next() {
        return lastHandle.incrementAndGet();
    }
}
