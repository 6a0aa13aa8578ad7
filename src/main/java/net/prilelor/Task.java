/*
 * One unit of work; Stages groups tasks and Launcher runs them in order.
 */
package net.prilelor;

public interface Task {
    void run();
}
