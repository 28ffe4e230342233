/*
 * Holds a local image path and name, plus an isCheck selection flag that starts false.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class Images extends LEntity {
  public String name;
  public String path;
  public boolean isCheck = false;

  public Images() {
  }

  public Images(String path, String name) {
    this.path = path;
    this.name = name;
  }

  // Two images are equal when their paths match, ignoring case
  @Override
  public boolean equals(Object o) {
    try {
      Images m = (Images) o;
      // A null argument returns false, and an image with no path equals only itself. For example,
      // "/a/B.jpg" equals "/A/b.JPG".
      if (m == null || this.path == null) return this == m;
      return (this.path.equalsIgnoreCase(m.path));
    } catch (ClassCastException e) {
      e.printStackTrace();
    }
    // Reached only when the argument is not an Images and the cast failed; it falls back to the
    // superclass equals.
    return super.equals(o);
  }
}
