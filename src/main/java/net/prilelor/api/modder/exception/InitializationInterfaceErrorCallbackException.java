package net.prilelor.api.modder.exception;

/**
 * Thrown when GLFW or the game window cannot be set up.
 */
public class InitializationInterfaceErrorCallbackException extends RuntimeException {
    public InitializationInterfaceErrorCallbackException(Throwable cause) {
        super(cause);
    }
}
