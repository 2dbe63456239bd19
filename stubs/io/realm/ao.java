// Stand-in for the proxy interface Realm's annotation processor generates for AnsweredItem
// (own code, data kept as JSON): exactly the accessors the model overrides.
package io.realm;

import com.dalsavan.medicinequiz.model.Item;

public interface ao {
    void a(int position);
    void a(long sessionId);
    void a(Item item);
    void a(boolean correctAnswer);
    long e();
    int f();
    Item g();
    boolean h();
    RealmList i();
}
