/*
 * Hands out request ids that cycle from 0 to 255 and back to 0, under a shared lock so concurrent
 * callers get distinct consecutive values.
 */
package com.welnerix.mds.msg.util;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MdsRequestIdGenerator {
    private static Short mvRequestIdSeed = (short)0;
    private static final int mvMaxValue = 255;
    private static Lock mvSeedLock = new ReentrantLock();

    public static short getNextID() {
        try {
            mvSeedLock.lock();
            short lvNewId = mvRequestIdSeed++;
            // Resets once 255 has been handed out.
            if(mvRequestIdSeed > mvMaxValue) {
                mvRequestIdSeed = (short)0;
            }

            return lvNewId;
        } finally {
            mvSeedLock.unlock();
        }
    }
}
