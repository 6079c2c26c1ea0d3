// Stand-in for the vivo union SDK's worker threads.
package com.vivo.unionsdk.utils;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void runOnWorkerThread(Runnable task) {
        Thread worker = new Thread(task, "union-worker");
        worker.setDaemon(true);
        worker.start();
    }
}
