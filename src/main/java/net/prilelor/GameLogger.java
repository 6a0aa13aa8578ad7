/*
 * Game-wide logger; its whole behavior comes from LogBase, reached through Launcher.logger.
 */
package net.prilelor;

public final class GameLogger extends LogBase {

}
