/*
 * Holds update-check data: name, version strings, changelog, build, and four download URL fields,
 * with updated_at held as an int.
 */
package com.zenvevex.android.entity;

public class Update {
  public String name;
  public String version;
  public String changelog;
  public String versionShort;
  public int updated_at;
  public String build;
  public String installUrl;
  public String install_url;
  public String update_url;
  public String direct_install_url;
}
