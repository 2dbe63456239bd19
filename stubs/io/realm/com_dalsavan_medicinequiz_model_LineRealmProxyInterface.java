// Stand-in for the proxy interface Realm's annotation processor generates for Line
// (own code, data kept as JSON): exactly the accessors the model overrides.
package io.realm;

public interface com_dalsavan_medicinequiz_model_LineRealmProxyInterface {
    void realmSet$locale(String locale);
    void realmSet$text(String text);
    String realmGet$locale();
    String realmGet$text();
}
