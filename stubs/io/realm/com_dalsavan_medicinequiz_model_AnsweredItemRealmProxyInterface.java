// Stand-in for the proxy interface Realm's annotation processor generates for AnsweredItem
// (own code, data kept as JSON): exactly the accessors the model overrides.
package io.realm;

import com.dalsavan.medicinequiz.model.Item;

public interface com_dalsavan_medicinequiz_model_AnsweredItemRealmProxyInterface {
    void realmSet$position(int position);
    void realmSet$sessionId(long sessionId);
    void realmSet$item(Item item);
    void realmSet$correctAnswer(boolean correctAnswer);
    long realmGet$sessionId();
    int realmGet$position();
    Item realmGet$item();
    boolean realmGet$correctAnswer();
    RealmList realmGet$answer();
}
