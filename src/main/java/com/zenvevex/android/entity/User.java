/*
 * Holds a user profile: identity, avatar, role, contact, counts, points, auth token, school, flags
 * and lists of the user's record and creative works.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class User extends LEntity {

  public String name;
  public String uid;
  public String avatar;
  public String sex;
  public Role role;
  public String invite_url;
  public boolean can_inviter;
  public String grade_team_classes;
  public int grade_team_classes_count;
  public String phone;
  public String bg_image;
  public String desc;
  /**
   * Held as a long, unlike the String time fields used elsewhere in these entities.
   */
  public long expire_time;
  public int followings_count;
  public int followers_count;
  public int classmates_count;
  public int points;
  /**
   * A selection flag, set apart from the profile data around it.
   */
  public boolean checked;
  public String auth_token;
  public String school_full_name;
  public boolean is_first;
  public boolean vip;


  public List<Record> record_work;
  public List<Dynamic> creative_work;

  /**
   * An inner (non-static) class, so creating an instance needs an enclosing User.
   */
  public class Role extends LEntity {
    public String name;
  }
}
