/*
 * Immutable holder of four Strings and one Integer priority, filled by a copy constructor or a
 * positional constructor and read through getters; toString prints the values in declaration
 * order.
 */
package org.cyberix.mercury.generated.tables.pojos;

import java.io.Serializable;

public class Radusergroup implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String username;
  private final String userdomain;
  private final String groupname;
  private final String groupdomain;
  private final Integer priority;

  /**
   * Shallow copy of another instance; a null argument throws NullPointerException.
   */
  public Radusergroup(Radusergroup value) {
    this.username = value.username;
    this.userdomain = value.userdomain;
    this.groupname = value.groupname;
    this.groupdomain = value.groupdomain;
    this.priority = value.priority;
  }

  /**
   * Parameters come in declaration order, and the compiler treats the four String parameters as
   * interchangeable, so an order mistake passes silently.
   */
  public Radusergroup(
    String username,
    String userdomain,
    String groupname,
    String groupdomain,
    Integer priority
  ) {
    this.username = username;
    this.userdomain = userdomain;
    this.groupname = groupname;
    this.groupdomain = groupdomain;
    this.priority = priority;
  }

  public String getUsername() {
    return this.username;
  }

  public String getUserdomain() {
    return this.userdomain;
  }

  public String getGroupname() {
    return this.groupname;
  }

  public String getGroupdomain() {
    return this.groupdomain;
  }

  public Integer getPriority() {
    return this.priority;
  }

  /**
   * Example: new Radusergroup("u1", null, "g1", "d1", 5) prints Radusergroup (u1, null, g1, d1,
   * 5), since a null value prints as the text null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Radusergroup (");

    sb.append(username);
    sb.append(", ").append(userdomain);
    sb.append(", ").append(groupname);
    sb.append(", ").append(groupdomain);
    sb.append(", ").append(priority);

    sb.append(")");
    return sb.toString();
  }
}
