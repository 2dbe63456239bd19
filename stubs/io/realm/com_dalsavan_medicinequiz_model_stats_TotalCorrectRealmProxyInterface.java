// Stand-in for the proxy interface Realm's annotation processor generates for TotalCorrect
// (own code, data kept as JSON): exactly the accessors the model overrides.
package io.realm;

public interface com_dalsavan_medicinequiz_model_stats_TotalCorrectRealmProxyInterface {
    void realmSet$total(int total);
    void realmSet$correct(int correct);
    String realmGet$id();
    int realmGet$total();
    int realmGet$correct();
}
