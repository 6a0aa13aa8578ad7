package net.prilelor.api.modder;

/**
 * A mod's main class. A mod jar names it in META-INF/services/net.prilelor.api.modder.JavaMod.
 */
public interface JavaMod {
    void onLoad();

    void onStop();
}
