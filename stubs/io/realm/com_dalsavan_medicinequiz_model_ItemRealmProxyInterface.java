// Stand-in for the proxy interface Realm's annotation processor generates for Item
// (own code, data kept as JSON): exactly the accessors the model overrides.
package io.realm;

public interface com_dalsavan_medicinequiz_model_ItemRealmProxyInterface {
    void realmSet$label(String label);
    int realmGet$id();
    String realmGet$label();
    RealmList realmGet$titles();
    RealmList realmGet$descriptions();
    RealmList realmGet$hints();
    RealmList realmGet$answers();
    RealmList realmGet$comments();
    RealmList realmGet$explanations();
}
