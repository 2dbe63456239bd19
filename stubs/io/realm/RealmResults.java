// Stand-in for Realm's RealmResults (own code, data kept as JSON): a read-only live list that
// re-runs its query whenever the store has changed, and after each commit calls its change
// listeners if its rows differ.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    final Realm realm;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> rows;
    private long seenChange = -1;
    private String fingerprint;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> rows() {
        long change = realm.store.changes;
        if (rows == null || seenChange != change) {
            rows = query.run();
            seenChange = change;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over a snapshot, so changes made while iterating do not disturb the loop. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listeners.isEmpty()) {
            fingerprint = JsonStore.fingerprint(rows());
            realm.store.watch(this);
        }
        listeners.add(listener);
    }

    /** Called by the store after a commit. */
    void checkForChanges() {
        String now = JsonStore.fingerprint(rows());
        if (now.equals(fingerprint)) {
            return;
        }
        fingerprint = now;
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }
}
