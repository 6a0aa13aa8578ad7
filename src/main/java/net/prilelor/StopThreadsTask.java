/*
 * Last shutdown task. Each live thread in namedThreads is interrupted and then joined, while
 * threads in waitingThreads are only joined, so shutdown waits for both sets. An interrupted join
 * interrupts the target thread again.
 */
package net.prilelor;

public class StopThreadsTask implements Task {
    @Override
    public final void run() {
        Launcher.namedThreads.forEach((s, t)-> {
            if (t.isAlive()) {
                t.interrupt();
                try {
                    t.join();
                } catch (InterruptedException e) {
                    t.interrupt();
                }
            }
        });
        Launcher.waitingThreads.forEach((s, t) -> {
            if (t.isAlive()) {
                try {
                    t.join();
                } catch (InterruptedException e) {
                    t.interrupt();
                }
            }
        });
    }
}
