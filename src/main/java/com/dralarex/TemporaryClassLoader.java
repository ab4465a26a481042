package com.dralarex;

import com.dralarex.swing.Root;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads names matching the patterns afresh from the jar holding Root; every other name goes to
 * realParent.
 */
public class TemporaryClassLoader extends URLClassLoader {
    public static final URL[] JARURL = new URL[]{Root.class.getProtectionDomain().getCodeSource().getLocation()};
    
    private ClassLoader realParent;
    private String[] packages;

    public TemporaryClassLoader(String... packages) {
        this(Root.CL, packages);
    }
    public TemporaryClassLoader(ClassLoader parent, String... packages) {
        // With a null parent only bootstrap classes come before this jar, so matched names get
        // Class objects separate from those of the parent loader.
        super(JARURL, null);

        this.packages = packages.clone();
        this.realParent = parent;
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class<?> cls = this.findLoadedClass(name);
        if (cls != null) return cls;
        boolean matched = false;
        // patterns use '*' for any sequence and '?' for any single character
        search : for (String pattern : this.packages) {
            // Limit -1 keeps trailing empty parts, so a pattern ending in '*' yields an empty last
            // part.
            String[] parts = pattern.split("\\*", -1);
            int pos = 0;
            for (String part : parts) {
                int index = -1;
                if (!part.isEmpty()) {
                    int start = pos;
                    // The first part must match at position 0; later parts slide forward to their
                    // first match.
                    indexSearch : while (start <= name.length() - part.length()) {
                        for (int i = 0; i < part.length(); i++) {
                            if (part.charAt(i) == '?' || part.charAt(i) == name.charAt(start + i)) continue;
                            if (part == parts[0]) break indexSearch;
                            start++;
                            continue indexSearch;
                        }
                        index = start;
                        break indexSearch;
                    }
                } else index = pos;
                if (index == -1) continue search;
                pos = index + part.length();
            }
            // The last part must also end the name, e.g. com.x.* matches any name starting with
            // com.x., while com.x.A matches only that exact name; '?' matches any char there too.
            String last = parts[parts.length - 1];
            boolean ends = true;
            for (int i = 0; i < last.length(); i++)
                ends &= last.charAt(i) == '?' || last.charAt(i) == name.charAt(name.length() - last.length() + i);
            if (ends) {
                matched = true;
                break search;
            }
        }
        if (matched) cls = super.loadClass(name, resolve);
        else cls = this.realParent.loadClass(name);
        if (resolve) resolveClass(cls);
        return cls;
    }
}
