// Stand-in for Realm's FieldAttribute (own code, data kept as JSON). The JSON schema does not
// record attributes, so they are accepted and ignored.
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
