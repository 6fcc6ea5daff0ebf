/*
 * A major.minor version whose bigThan compares the major parts first and the minor parts only when
 * the majors are equal.
 */
package com.lanrovo.render.engine.data;

/**
 * Sticker format version, major.minor.
 */
public class VersionNumber {
    public final int major;
    public final int minor;

    public VersionNumber(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public boolean bigThan(VersionNumber other) {
        // Strict: 2.0 beats 1.9 and 1.2 beats 1.1, but equal versions give false. A null other
        // throws.
        return major > other.major || (major == other.major && minor > other.minor);
    }
}
