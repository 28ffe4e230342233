/*
 * Adds a type string to the NamedEntity it extends.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.NamedEntity;

public class SubjectCategory extends NamedEntity{
  public String type;
}
