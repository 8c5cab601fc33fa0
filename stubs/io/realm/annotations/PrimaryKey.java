// Stand-in for io.realm.annotations.PrimaryKey (Realm Java). Kept at run time, because the
// in-process store of this stand-in finds each class's key field by reflection.
package io.realm.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field whose value identifies a stored object: no two stored objects of one class
 * share it, and copyToRealmOrUpdate finds the object to update by it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
