/*
 * Blocking byte destination that can wait until ready, accept writes that may fail, and flush.
 */
package io;

import android.system.ErrnoException;

import java.io.IOException;

public interface ByteSink {
    public abstract void flush();

    public abstract void waitReady() throws InterruptedException;

    public abstract void write(byte[] data) throws ErrnoException, IOException;
}
