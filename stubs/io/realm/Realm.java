// Stand-in for Realm's Realm class (own code, data kept as JSON). Each instance is a handle on the
// shared in-memory store of one file (see JsonStore); commits write the store to that file.
package io.realm;

import android.content.Context;

import java.io.File;

public class Realm {
    private static Context context;
    private static RealmConfiguration defaultConfiguration;

    final JsonStore store;
    private boolean closed;
    private boolean inTransaction;

    private Realm(JsonStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Remembers the application context and resets the default configuration. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        Realm.context = app != null ? app : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized boolean isInitialized() {
        return context != null;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** Opens the default configuration's file in the context's files dir (migrating it if needed). */
    public static Realm getDefaultInstance() {
        RealmConfiguration config;
        File dir;
        synchronized (Realm.class) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            config = defaultConfiguration;
            dir = context.getFilesDir();
        }
        return new Realm(JsonStore.open(new File(dir, config.name), config));
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        store.use(clazz);
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    /** Saves the store to its file, then tells live results with listeners about changed rows. */
    public void commitTransaction() {
        checkWrite();
        inTransaction = false;
        store.commit();
    }

    /** Discards uncommitted changes by reloading the store from its file. */
    public void cancelTransaction() {
        checkWrite();
        inTransaction = false;
        store.reload();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        store.delete(clazz);
    }

    /** Stores the object and, cascading, every linked object not yet stored. */
    public void insert(RealmModel object) {
        checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        store.insert(object);
    }

    /** Closing inside a write transaction discards it. */
    public void close() {
        if (!closed && inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
