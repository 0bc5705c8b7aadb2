/*
 * Runs a task chosen by id: 0 calls collect on a SubCollector target, and any other id runs a
 * BackgroundTask target through BackgroundTask.execute.
 */
package com.ishumei.smantifraud;

import java.util.concurrent.Callable;

public final class DispatchCallable implements Callable {
    public final int id;
    public final Object target;
    public DispatchCallable(int i,Object target) {
        id = i;
        this.target = target;
    }
    @Override
    public Object call() {
        Object obj = target;
        switch (id){
            case 0:return ((SubCollector) obj).collect();
            default:return BackgroundTask.execute((BackgroundTask) obj);
        }
    }
}
