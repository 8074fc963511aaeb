// Stand-in for SnappyDB (com.snappydb.DBFactory): the real library opens a LevelDB store through
// JNI, which does not load on the JVM. This one keeps each key in its own file under
// <files dir>/snappydb, the value serialised with Kryo (as SnappyDB does), so values survive a new
// open and a new process. The app's models are not Serializable and have private no-arg
// constructors, so Kryo runs without registration and falls back to Objenesis.
package com.snappydb;

import android.content.Context;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoException;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy;

import org.objenesis.strategy.StdInstantiatorStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLEncoder;

public class DBFactory {

    private static final String STORE_DIR = "snappydb";

    /**
     * One lock for every store of the process: the app opens and closes the store around each
     * call, from several threads.
     */
    private static final Object LOCK = new Object();

    private DBFactory() {
    }

    /**
     * Opens the default store of the app ({@code <files dir>/snappydb}).
     */
    public static DB open(Context ctx) throws SnappydbException {
        if (ctx == null) {
            throw new SnappydbException("Context is null");
        }
        File dir = new File(ctx.getFilesDir(), STORE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new SnappydbException("Could not create the database folder " + dir);
        }
        return new FileDB(dir);
    }

    private static final class FileDB implements DB {
        private final File dir;
        private final Kryo kryo;
        private boolean open = true;

        FileDB(File dir) {
            this.dir = dir;
            kryo = new Kryo();
            kryo.setRegistrationRequired(false);
            kryo.setReferences(true);
            kryo.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
        }

        /**
         * Keys become file names, so a key whose encoded form is longer than the file system
         * allows cannot be stored here, while LevelDB takes keys of any length.
         */
        private File fileOf(String key) throws SnappydbException {
            if (key == null || key.isEmpty()) {
                throw new SnappydbException("Key must not be empty");
            }
            try {
                return new File(dir, URLEncoder.encode(key, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new SnappydbException("Bad key " + key, e);
            }
        }

        private void checkOpen() throws SnappydbException {
            if (!open) {
                throw new SnappydbException("Database is closed");
            }
        }

        @Override
        public boolean exists(String key) throws SnappydbException {
            checkOpen();
            synchronized (LOCK) {
                return fileOf(key).isFile();
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T[] getObjectArray(String key, Class<T> className) throws SnappydbException {
            checkOpen();
            synchronized (LOCK) {
                File file = fileOf(key);
                if (!file.isFile()) {
                    throw new SnappydbException("No value under " + key);
                }
                try (Input input = new Input(new FileInputStream(file))) {
                    int size = input.readInt(true);
                    T[] array = (T[]) Array.newInstance(className, size);
                    for (int i = 0; i < size; i++) {
                        array[i] = (T) kryo.readClassAndObject(input);
                    }
                    return array;
                } catch (IOException | KryoException | ClassCastException | ArrayStoreException e) {
                    throw new SnappydbException("Could not read " + key, e);
                }
            }
        }

        @Override
        public void put(String key, Object[] value) throws SnappydbException {
            checkOpen();
            if (value == null) {
                throw new SnappydbException("Value must not be null");
            }
            synchronized (LOCK) {
                File file = fileOf(key);
                File temp = new File(dir, file.getName() + ".tmp");
                try (Output output = new Output(new FileOutputStream(temp))) {
                    output.writeInt(value.length, true);
                    for (Object item : value) {
                        kryo.writeClassAndObject(output, item);
                    }
                } catch (IOException | KryoException e) {
                    temp.delete();
                    throw new SnappydbException("Could not write " + key, e);
                }
                if (!temp.renameTo(file)) {
                    temp.delete();
                    throw new SnappydbException("Could not write " + key);
                }
            }
        }

        @Override
        public void close() throws SnappydbException {
            checkOpen();
            open = false;
        }
    }
}
