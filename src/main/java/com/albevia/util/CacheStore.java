/*
 * Keeps values on disk under a key until a lifetime given in seconds runs out. Both put methods
 * turn the value into bytes, as UTF-8 JSON text or Java serialization. write stores those bytes
 * behind an absolute expiry time. The getters read the bytes back through read, which drops
 * expired files, then parse them and delete the file when parsing fails. File access goes through
 * synchronized methods of the single instance, so reads and writes don't interleave.
 */
package com.albevia.util;

import android.content.Context;

import org.json.JSONArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * File cache with a lifetime per entry, one file per key in the app's cache folder. Each file
 * holds the time the entry expires (ms) followed by the value. An expired or unreadable entry
 * reads as null and is deleted.
 */
public class CacheStore {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static CacheStore instance;
    private final File folder;

    private CacheStore(File folder) {
        this.folder = folder;
    }

    /**
     * Lazily creates the one instance under the cache dir of the application context; only the
     * folder is kept, not the context.
     */
    public static synchronized CacheStore get(Context context) {
        if (instance == null) {
            File folder = new File(context.getApplicationContext().getCacheDir(), "CacheStore");
            instance = new CacheStore(folder);
        }
        return instance;
    }

    public void put(String key, JSONArray value, int saveSeconds) {
        write(key, value.toString().getBytes(UTF_8), expiry(saveSeconds));
    }

    public void put(String key, Serializable value, int saveSeconds) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray(), expiry(saveSeconds));
        } catch (IOException e) {
            ToastLog.logError("CacheStore", "保存缓存出错：" + e.getMessage());
        }
    }

    public JSONArray getJSONArray(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            return new JSONArray(new String(data, UTF_8));
        } catch (Exception e) {
            // Bytes that don't parse as a JSON array mark a broken entry, so the file is removed
            // and the caller sees a miss.
            remove(key);
            return null;
        }
    }

    public Object getObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure to deserialize, including a class that can't be found, drops the entry
            // and reads as a miss.
            remove(key);
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    /**
     * Removes one element of the array and stores the array again under the key, keeping the
     * entry's expiry time.
     */
    public synchronized void removeAt(String key, JSONArray array, int index) {
        if (array == null) {
            return;
        }
        array.remove(index);
        // readExpiry gives 0 when the file can't be read, and the array is then stored with
        // Long.MAX_VALUE, which read never treats as expired.
        long expiresAt = readExpiry(key);
        write(key, array.toString().getBytes(UTF_8),
                expiresAt > 0 ? expiresAt : Long.MAX_VALUE);
    }

    private static long expiry(int saveSeconds) {
        // The long multiplier keeps the sum in long arithmetic, since an int product would
        // overflow above 2,147,483 seconds (about 24.8 days). Example: 3600 s at time T gives T +
        // 3,600,000.
        return System.currentTimeMillis() + saveSeconds * 1000L;
    }

    private File file(String key) {
        // Each key maps to a file named by its hashCode, e.g. key "a" goes to file "97".
        return new File(folder, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, byte[] value, long expiresAt) {
        // Creates the folder before the first write; without it, opening the file would fail and
        // the value would be lost with only a log line.
        folder.mkdirs();
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file(key)));
            // File layout: an 8-byte expiry time, then the raw value bytes.
            out.writeLong(expiresAt);
            out.write(value);
        } catch (IOException e) {
            ToastLog.logError("CacheStore", "保存缓存出错：" + e.getMessage());
        } finally {
            close(out);
        }
    }

    private synchronized byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            long expiresAt = in.readLong();
            // An expired entry is deleted on its first read after it expires.
            if (System.currentTimeMillis() > expiresAt) {
                close(in);
                in = null;
                file.delete();
                return null;
            }
            // Everything after the 8-byte header is the value, so a 108-byte file yields 100
            // bytes.
            byte[] data = new byte[(int) file.length() - 8];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            // A short or unreadable file reads as a miss but stays on disk.
            return null;
        } finally {
            close(in);
        }
    }

    private synchronized long readExpiry(String key) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file(key)));
            return in.readLong();
        } catch (IOException e) {
            return 0;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
