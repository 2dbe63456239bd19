// Stand-in for the proxy interface Realm's annotation processor generates for Item
// (own code, data kept as JSON): exactly the accessors the model overrides.
package io.realm;

public interface aq {
    void a(String label);
    int i();
    String j();
    RealmList k();
    RealmList l();
    RealmList m();
    RealmList n();
    RealmList o();
    RealmList p();
}
