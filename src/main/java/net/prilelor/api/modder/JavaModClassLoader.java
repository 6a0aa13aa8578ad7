package net.prilelor.api.modder;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URLClassLoader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Loads the mods of every jar in the mods folder and keeps them until they are stopped.
 */
public final class JavaModClassLoader extends URLClassLoader {
    private final String modsFolder;
    private final List<JavaMod> mods = new ArrayList<>();

    public JavaModClassLoader(String modsFolder) {
        super(new URL[0], JavaModClassLoader.class.getClassLoader());
        this.modsFolder = modsFolder;
    }

    /**
     * A folder that is missing or holds no jar loads nothing.
     */
    public void loadModClass() {
        File[] jars = new File(modsFolder).listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        for (File jar : jars) {
            try {
                addURL(jar.toURI().toURL());
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(e);
            }
        }
        for (JavaMod mod : ServiceLoader.load(JavaMod.class, this)) {
            mod.onLoad();
            mods.add(mod);
        }
    }

    public void stopAllMod() {
        for (JavaMod mod : mods) {
            mod.onStop();
        }
        mods.clear();
    }
}
