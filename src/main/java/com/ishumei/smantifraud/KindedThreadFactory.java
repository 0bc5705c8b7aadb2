/*
 * Creates threads through one of three factories chosen by kind: 0 uses PrimaryThreads, 1 uses
 * SecondaryThreads, and any other value uses TertiaryThreads.
 */
package com.ishumei.smantifraud;

import java.util.concurrent.ThreadFactory;

public final class KindedThreadFactory implements ThreadFactory {
    public final int kind;

    public KindedThreadFactory(int i) {
        kind = i;
    }
    @Override
    public Thread newThread(Runnable r) {
        switch (kind){
            case 0:return PrimaryThreads.newThread(r);
            case 1:return SecondaryThreads.newThread(r);
            default:return TertiaryThreads.newThread(r);
        }
    }
}
