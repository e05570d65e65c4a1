package com.caldavel.ta.utdid2.storage.persistent;

import java.io.File;

/**
 * Opens preferences files kept in one directory, the file counterpart of
 * Context.getSharedPreferences.
 */
public class FilePreferencesFactory {
    private File dir;

    public FilePreferencesFactory(String dirPath) {
        // The directory is not created here.
        this.dir = new File(dirPath);
    }

    /**
     * The preferences stored in name + ".properties" in the directory, read from the file now.
     * The mode is accepted for symmetry with Context.getSharedPreferences and not used.
     */
    public FileSharedPreferences getSharedPreferences(String name, int mode) {
        // Each call reads the file again. Two instances for one name keep separate maps, and a
        // commit through one is not seen by the other.
        return new FileSharedPreferences(new File(this.dir, name + ".properties"));
    }
}
