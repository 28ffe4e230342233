/*
 * Holds a city's name, id, sort letters and created and updated time strings.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class City extends LEntity {
  public int city_id;

  public String sortLetters;

  public String created_at;

  public String updated_at;

  public String name;

}
