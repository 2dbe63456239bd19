// Stand-in for Realm's RealmObject (own code, data kept as JSON): base class of the models.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
