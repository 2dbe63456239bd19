// Stand-in for the proxy interface Realm's annotation processor generates for Product
// (own code, data kept as JSON): exactly the accessors the model overrides.
package io.realm;

public interface aw {
    void b(String title);
    void b(boolean purchased);
    String c();
    void c(String description);
    String d();
    void d(String price);
    String e();
    void e(String type);
    String f();
    String g();
    boolean h();
}
