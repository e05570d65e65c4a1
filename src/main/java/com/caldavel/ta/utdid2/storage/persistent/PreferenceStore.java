/*
 * Keeps one set of settings in two places, the app's private SharedPreferences and a
 * FileSharedPreferences copy in a directory on external storage opened through
 * FilePreferencesFactory. The constructor reads the external storage state, opens the disk copy if
 * it can, and makes the two agree by comparing their "t" stamps (or "t2" in timestampV2 mode) and
 * copying one whole side over the other. putString and remove only stage changes on both editors,
 * and commit() writes them. getString reads the private preferences first and falls back to the
 * disk copy.
 */
package com.caldavel.ta.utdid2.storage.persistent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.caldavel.ta.utdid2.base.util.StringUtils;

import java.io.File;
import java.util.Map;

public class PreferenceStore {
    private String prefsName = "";
    private String dirName = "";
    private boolean initialFlag = false;
    private boolean readable = false;
    private boolean writable = false;
    /**
     * Chooses which stamp key decides the constructor's copy direction, and whether commit()
     * writes a fresh "t".
     */
    private boolean timestampV2 = false;
    private SharedPreferences prefs = null;
    private FileSharedPreferences fileStore = null;
    /**
     * Both editors are created lazily by prepareEditors and never cleared, so the same editor
     * objects are reused for every later put and commit.
     */
    private SharedPreferences.Editor editor = null;
    private FileSharedPreferences.Editor fileEditor = null;
    private Context context = null;
    /**
     * Kept so that commit() can fetch the disk copy again after writing it.
     */
    private FilePreferencesFactory diskStore = null;

    /**
     * Builds the root of external storage plus separator plus dirName and creates the directory if
     * it is absent; returns null when no external storage directory is reported.
     */
    private File getStorageDir(String dirName) {
        String absolutePath;
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (externalStorageDirectory != null) {
            absolutePath = externalStorageDirectory.getAbsolutePath();
        } else {
            absolutePath = null;
        }
        if (absolutePath != null) {
            File file = new File(String.format("%s%s%s", absolutePath, File.separator, dirName));
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }
        return null;
    }

    /**
     * Also stores the factory in diskStore as a side effect, which commit() relies on later.
     */
    private FilePreferencesFactory openDiskStore(String dirName) {
        File storageDir = getStorageDir(dirName);
        if (storageDir != null) {
            this.diskStore = new FilePreferencesFactory(storageDir.getAbsolutePath());
            return this.diskStore;
        }
        return null;
    }

    /**
     * Clears the file copy first, so afterwards it holds exactly the String, Integer, Long, Float
     * and Boolean entries of the preferences; other value types are dropped. Since "t" and "t2"
     * are longs, they are copied too and both sides end with equal stamps.
     */
    private void copyPrefsToFile(SharedPreferences prefs, FileSharedPreferences file) {
        if (prefs == null || file == null) {
            return;
        }
        FileSharedPreferences.Editor edit = file.edit();
        if (edit != null) {
            edit.clear();
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String) {
                    edit.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    edit.putInt(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    edit.putLong(key, ((Long) value).longValue());
                } else if (value instanceof Float) {
                    edit.putFloat(key, ((Float) value).floatValue());
                } else if (value instanceof Boolean) {
                    edit.putBoolean(key, ((Boolean) value).booleanValue());
                }
            }
            edit.commit();
        }
    }

    /**
     * Mirror of copyPrefsToFile with the direction reversed: the preferences are cleared and
     * refilled from the file copy.
     */
    private void copyFileToPrefs(FileSharedPreferences file, SharedPreferences prefs) {
        if (file == null || prefs == null) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        if (edit != null) {
            edit.clear();
            for (Map.Entry<String, ?> entry : file.getAll().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String) {
                    edit.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    edit.putInt(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    edit.putLong(key, ((Long) value).longValue());
                } else if (value instanceof Float) {
                    edit.putFloat(key, ((Float) value).floatValue());
                } else if (value instanceof Boolean) {
                    edit.putBoolean(key, ((Boolean) value).booleanValue());
                }
            }
            edit.commit();
        }
    }

    /**
     * When checkFile reports false, pending edits are committed at once. Returns the check result,
     * or false when there is no disk copy.
     */
    private boolean flushFile() {
        if (this.fileStore != null) {
            boolean fileValid = this.fileStore.checkFile();
            if (!fileValid) {
                commit();
            }
            return fileValid;
        }
        return false;
    }

    /**
     * path names the directory under external storage and filename names both stores. With a null
     * context, prefs stays null and the preference stamp counts as 0.
     */
    public PreferenceStore(Context context, String path, String filename, boolean init, boolean timestampV2) {
        long prefsStamp;
        long fileStamp = 0;
        String storageState = null;
        this.initialFlag = init;
        this.timestampV2 = timestampV2;
        this.prefsName = filename;
        this.dirName = path;
        this.context = context;
        if (this.context != null) {
            this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
            prefsStamp = this.prefs.getLong("t", 0);
        } else {
            prefsStamp = 0;
        }
        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "mounted" allows reading and writing, "mounted_ro" only reading; any other state, or a
        // failure to read it, allows neither.
        if (StringUtils.isEmpty(storageState)) {
            this.writable = false;
            this.readable = false;
        } else if (storageState.equals("mounted")) {
            this.writable = true;
            this.readable = true;
        } else if (storageState.equals("mounted_ro")) {
            this.readable = true;
            this.writable = false;
        } else {
            this.writable = false;
            this.readable = false;
        }
        // Without readable storage, a context and a non-empty path, fileStore stays null and the
        // object works on the private preferences alone.
        if ((this.readable || this.writable) && context != null && !StringUtils.isEmpty(path)) {
            this.diskStore = openDiskStore(path);
            if (this.diskStore != null) {
                // Reconcile the shared preferences with the copy on external storage
                try {
                    // After each copy the target is fetched again, so the field refers to the
                    // store as it stands after that commit.
                    this.fileStore = this.diskStore.getSharedPreferences(this.prefsName, 0);
                    fileStamp = this.fileStore.getLong("t", 0);
                    // The newer "t" wins: preferences at 200 and file at 100 copy the preferences
                    // over the file. Equal stamps, including both 0, also copy the preferences
                    // over the file.
                    if (!timestampV2) {
                        if (prefsStamp > fileStamp) {
                            copyPrefsToFile(this.prefs, this.fileStore);
                            this.fileStore = this.diskStore.getSharedPreferences(this.prefsName, 0);
                        } else if (prefsStamp < fileStamp) {
                            copyFileToPrefs(this.fileStore, this.prefs);
                            this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
                        } else if (prefsStamp == fileStamp) {
                            copyPrefsToFile(this.prefs, this.fileStore);
                            this.fileStore = this.diskStore.getSharedPreferences(this.prefsName, 0);
                        }
                    } else {
                        // These overwrite the "t" values, so the restamp check after this block
                        // compares "t2" stamps. When both are positive the older stamp wins:
                        // preferences at 100 and file at 200 copy the preferences over the file. A
                        // side at 0 is overwritten by the other. Both 0 falls to the last branch
                        // and copies the preferences over the file.
                        prefsStamp = this.prefs.getLong("t2", 0);
                        fileStamp = this.fileStore.getLong("t2", 0);
                        if (prefsStamp < fileStamp && prefsStamp > 0) {
                            copyPrefsToFile(this.prefs, this.fileStore);
                            this.fileStore = this.diskStore.getSharedPreferences(this.prefsName, 0);
                        } else if (prefsStamp > fileStamp && fileStamp > 0) {
                            copyFileToPrefs(this.fileStore, this.prefs);
                            this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
                        } else if (prefsStamp == 0 && fileStamp > 0) {
                            copyFileToPrefs(this.fileStore, this.prefs);
                            this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
                        } else if (fileStamp == 0 && prefsStamp > 0) {
                            copyPrefsToFile(this.prefs, this.fileStore);
                            this.fileStore = this.diskStore.getSharedPreferences(this.prefsName, 0);
                        } else if (prefsStamp == fileStamp) {
                            copyPrefsToFile(this.prefs, this.fileStore);
                            this.fileStore = this.diskStore.getSharedPreferences(this.prefsName, 0);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // prefsStamp and fileStamp still hold the stamps read before any copy. A mismatch, or both
        // zero, marks a fresh or diverged pair, so both sides get the same new "t2". In
        // timestampV2 mode only the both-zero case restamps, which keeps an existing "t2" fixed.
        if (prefsStamp != fileStamp || (prefsStamp == 0 && fileStamp == 0)) {
            long currentTimeMillis = System.currentTimeMillis();
            if (!this.timestampV2 || (this.timestampV2 && prefsStamp == 0 && fileStamp == 0)) {
                if (this.prefs != null) {
                    SharedPreferences.Editor edit = this.prefs.edit();
                    edit.putLong("t2", currentTimeMillis);
                    edit.commit();
                }
                // The file side is written under its own try, so a failure there leaves the
                // preference stamp already committed.
                try {
                    if (this.fileStore != null) {
                        FileSharedPreferences.Editor fileEdit = this.fileStore.edit();
                        fileEdit.putLong("t2", currentTimeMillis);
                        fileEdit.commit();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * "t" is refused because commit() owns it as the write stamp. Empty keys are ignored. Nothing
     * is stored until commit() runs.
     */
    public void putString(String key, String value) {
        if (StringUtils.isEmpty(key) || key.equals("t")) {
            return;
        }
        prepareEditors();
        if (this.editor != null) {
            this.editor.putString(key, value);
        }
        if (this.fileEditor != null) {
            this.fileEditor.putString(key, value);
        }
    }

    /**
     * Same key rules as putString; the removal is staged on both sides and applies only at
     * commit().
     */
    public void remove(String key) {
        if (StringUtils.isEmpty(key) || key.equals("t")) {
            return;
        }
        prepareEditors();
        if (this.editor != null) {
            this.editor.remove(key);
        }
        if (this.fileEditor != null) {
            this.fileEditor.remove(key);
        }
    }

    /**
     * A file editor is only made when storage was writable at construction, so on a read-only
     * mount changes reach the private preferences alone. The flushFile call here can commit
     * earlier staged edits before the new one is added.
     */
    private void prepareEditors() {
        if (this.editor == null && this.prefs != null) {
            this.editor = this.prefs.edit();
        }
        if (this.writable && this.fileEditor == null && this.fileStore != null) {
            this.fileEditor = this.fileStore.edit();
        }
        flushFile();
    }

    /**
     * Returns false if either side's commit fails, and true when no editor exists yet.
     */
    public boolean commit() {
        boolean flag = true;
        long currentTimeMillis = System.currentTimeMillis();
        if (this.editor != null) {
            if (!this.timestampV2 && this.prefs != null) {
                this.editor.putLong("t", currentTimeMillis);
            }
            flag = this.editor.commit();
        }
        // Fetches the preferences again so that later reads see the committed state.
        if (this.prefs != null && this.context != null) {
            this.prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        }
        String externalStorageState = null;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils.isEmpty(externalStorageState)) {
            if (externalStorageState.equals("mounted")) {
                // The disk copy may be missing when storage was not mounted at construction.
                // Opening it now copies the whole store across, preferences to file in the default
                // mode and file to preferences in timestampV2 mode, and creates a file editor for
                // later edits. In this branch no file editor commit happens.
                if (this.fileStore == null) {
                    FilePreferencesFactory openedStore = openDiskStore(this.dirName);
                    if (openedStore != null) {
                        this.fileStore = openedStore.getSharedPreferences(this.prefsName, 0);
                        if (!this.timestampV2) {
                            copyPrefsToFile(this.prefs, this.fileStore);
                        } else {
                            copyFileToPrefs(this.fileStore, this.prefs);
                        }
                        this.fileEditor = this.fileStore.edit();
                    }
                } else if (this.fileEditor != null) {
                    if (!this.fileEditor.commit()) {
                        flag = false;
                    }
                }
            }
            // The disk copy is fetched again after writing, and also on a read-only mount when one
            // is already open.
            if (externalStorageState.equals("mounted") || (externalStorageState.equals("mounted_ro") && this.fileStore != null)) {
                try {
                    if (this.diskStore != null) {
                        this.fileStore = this.diskStore.getSharedPreferences(this.prefsName, 0);
                    }
                } catch (Exception e) {
                }
            }
        }
        return flag;
    }

    /**
     * A non-empty value from the private preferences wins. Otherwise the disk copy is read, so
     * with the key missing from the preferences and "x" in the file, the result is "x". The empty
     * string stands for a missing key or for no store at all.
     */
    public String getString(String key) {
        String string;
        flushFile();
        if (this.prefs != null && !StringUtils.isEmpty((string = this.prefs.getString(key, "")))) {
            return string;
        }
        if (this.fileStore != null) {
            return this.fileStore.getString(key, "");
        }
        return "";
    }
}
