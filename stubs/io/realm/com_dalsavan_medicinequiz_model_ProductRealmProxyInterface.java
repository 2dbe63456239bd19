// Stand-in for the proxy interface Realm's annotation processor generates for Product
// (own code, data kept as JSON): exactly the accessors the model overrides.
package io.realm;

public interface com_dalsavan_medicinequiz_model_ProductRealmProxyInterface {
    void realmSet$title(String title);
    void realmSet$purchased(boolean purchased);
    String realmGet$id();
    void realmSet$description(String description);
    String realmGet$title();
    String realmGet$description();
    String realmGet$price();
    void realmSet$price(String price);
    String realmGet$type();
    void realmSet$type(String type);
    boolean realmGet$purchased();
}
