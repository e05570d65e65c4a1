package com.caldavel.ta.utdid2.storage.persistent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Key/value pairs kept in a java.util.Properties file. Each value is stored as a type letter, a
 * colon and the value ("s:text", "i:3", "l:1500000000000", "f:1.5", "b:true"), so getAll gives
 * back the same types that were put.
 */
public class FileSharedPreferences {
    private File file;
    /**
     * Holds only Integer, Long, Float, Boolean and String values, as the putters and load store
     * them.
     */
    private Map<String, Object> values = new HashMap<String, Object>();

    public FileSharedPreferences(File file) {
        this.file = file;
        load();
    }

    /**
     * Reads the file; a missing or unreadable file gives no values.
     */
    private void load() {
        if (!checkFile()) {
            return;
        }
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(this.file);
            // A failed read leaves the properties loaded so far, possibly none, and parsing goes
            // on with those.
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        for (String key : properties.stringPropertyNames()) {
            String stored = properties.getProperty(key);
            // A value with no type prefix, such as "abc" or "x", is skipped.
            if (stored.length() < 2 || stored.charAt(1) != ':') {
                continue;
            }
            // "s:" gives the empty string as its value.
            String value = stored.substring(2);
            try {
                switch (stored.charAt(0)) {
                    case 's':
                        this.values.put(key, value);
                        break;
                    case 'i':
                        this.values.put(key, Integer.valueOf(value));
                        break;
                    case 'l':
                        this.values.put(key, Long.valueOf(value));
                        break;
                    case 'f':
                        this.values.put(key, Float.valueOf(value));
                        break;
                    case 'b':
                        // Boolean.valueOf gives false for anything but "true" in any case, so this
                        // branch never throws.
                        this.values.put(key, Boolean.valueOf(value));
                        break;
                    default:
                        // An unknown type letter drops the key.
                        break;
                }
            } catch (NumberFormatException e) {
                // A damaged value is dropped.
            }
        }
    }

    /**
     * Writes all values to the file; false when it cannot be written.
     */
    private boolean save() {
        Properties properties = new Properties();
        for (Map.Entry<String, Object> entry : this.values.entrySet()) {
            Object value = entry.getValue();
            String type;
            if (value instanceof Integer) {
                type = "i";
            } else if (value instanceof Long) {
                type = "l";
            } else if (value instanceof Float) {
                type = "f";
            } else if (value instanceof Boolean) {
                type = "b";
            } else {
                type = "s";
            }
            // Properties.store escapes the colon, so putLong("t", 5) is written as t=l\:5, and
            // load reads it back as "l:5".
            properties.setProperty(entry.getKey(), type + ":" + value);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(this.file);
            // The whole file is rewritten on each save. A date comment line is written even though
            // the comment is null.
            properties.store(out, null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // A failing close is ignored and does not change save's result.
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * True when the file is there and readable; false when it is missing (never written, or
     * deleted since), so the caller can write it again.
     */
    public boolean checkFile() {
        return this.file.exists() && this.file.canRead();
    }

    public Map<String, ?> getAll() {
        // A copy, so callers cannot change the stored values through it.
        return new HashMap<String, Object>(this.values);
    }

    public long getLong(String key, long defValue) {
        // A key stored with another type throws ClassCastException; an int from putInt is not
        // widened to long.
        Long value = (Long) this.values.get(key);
        return value != null ? value.longValue() : defValue;
    }

    public String getString(String key, String defValue) {
        String value = (String) this.values.get(key);
        return value != null ? value : defValue;
    }

    public Editor edit() {
        return new Editor();
    }

    /**
     * Collects changes; commit applies them to these preferences and writes the file. The editor
     * can be used again after a commit.
     */
    public class Editor {
        private boolean clear = false;
        // A null value removes the key.
        private Map<String, Object> changes = new HashMap<String, Object>();

        public Editor clear() {
            this.clear = true;
            return this;
        }

        public Editor putString(String key, String value) {
            this.changes.put(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            this.changes.put(key, Integer.valueOf(value));
            return this;
        }

        public Editor putLong(String key, long value) {
            this.changes.put(key, Long.valueOf(value));
            return this;
        }

        public Editor putFloat(String key, float value) {
            this.changes.put(key, Float.valueOf(value));
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            this.changes.put(key, Boolean.valueOf(value));
            return this;
        }

        public Editor remove(String key) {
            // A null value means removal, so putString(key, null) also removes the key.
            this.changes.put(key, null);
            return this;
        }

        /**
         * The clear runs first, then the puts and removes; false when the file cannot be written.
         */
        public boolean commit() {
            if (this.clear) {
                values.clear();
                // Reset, so reusing the editor does not clear the values again.
                this.clear = false;
            }
            // changes is a map, so within one editor a later put or remove for a key replaces the
            // earlier one.
            for (Map.Entry<String, Object> entry : this.changes.entrySet()) {
                if (entry.getValue() == null) {
                    values.remove(entry.getKey());
                } else {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
            // The in-memory values stay changed even when save then fails.
            this.changes.clear();
            return save();
        }
    }
}
