// Stands in for entity.LEntity of the maker's library lutil (not served): the base of the app's entities.
package com.zalvarel.lutil.entity;

import java.io.Serializable;

/**
 * An entity of the server with its id; Serializable so it can go through Intent extras.
 */
public class LEntity implements Serializable {

    public int id;

    public LEntity() {
    }
}
