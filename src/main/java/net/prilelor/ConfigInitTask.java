/*
 * Setup-stage task that runs GameConfig.load() on a new GameConfig instance.
 */
package net.prilelor;

public class ConfigInitTask implements Task {
    @Override
    public final void run() {
        new GameConfig().load();
    }
}
