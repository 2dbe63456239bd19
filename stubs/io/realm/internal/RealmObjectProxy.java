// Stand-in for Realm's io.realm.internal.RealmObjectProxy (own code, data kept as JSON). Nothing
// implements it here: the stand-in stores the model objects themselves, not generated proxies.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
