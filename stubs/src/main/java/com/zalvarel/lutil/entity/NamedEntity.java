// Stands in for entity.NamedEntity of the maker's library lutil (not served): an entity with a name.
package com.zalvarel.lutil.entity;

/**
 * An entity shown by its name, e.g. in a NamedEntityPopup.
 */
public class NamedEntity extends LEntity {

    public String name;
}
