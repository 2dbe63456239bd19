// Stand-in for the proxy interface Realm's annotation processor generates for Line
// (own code, data kept as JSON): exactly the accessors the model overrides.
package io.realm;

public interface as {
    void a(String locale);
    void b(String text);
    String c();
    String d();
}
