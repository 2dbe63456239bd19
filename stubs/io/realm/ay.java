// Stand-in for the proxy interface Realm's annotation processor generates for TotalCorrect
// (own code, data kept as JSON): exactly the accessors the model overrides.
package io.realm;

public interface ay {
    void c(int total);
    void d(int correct);
    String d();
    int e();
    int f();
}
