/*
 * Carries 34 values as an immutable Java object: final fields set once by a constructor and read
 * back through plain getters, with no setters and no logic between them. Either constructor fills
 * every field. The copy constructor takes them from another instance, and the long constructor
 * takes them from arguments in declaration order. toString then lists all values in that same
 * order, so field order, parameter order and print order must move together when a field is added
 * or moved. Instances can be passed through Java serialization.
 */
package org.cyberix.mercury.generated.tables.pojos;

import java.io.Serializable;
import java.sql.Timestamp;

public class Radstat implements Serializable {

  /**
   * Kept fixed so instances serialized earlier still read back after the class is recompiled.
   * Serialization matches fields by name, so renaming a field loses its value when older data is
   * read, while a newly added field comes back null.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Every field is a boxed type or a String, so any of them may be null; nothing here checks,
   * defaults or limits a value.
   */
  private final Integer id;
  private final String username;
  private final String userdomain;
  /**
   * Timestamp is mutable, and neither the constructors nor the getters copy it, so the same
   * Timestamp object is shared with whoever passed it in or reads it back; a change made through
   * one holder is seen by all.
   */
  private final Timestamp createDate;
  private final String mac;
  private final Integer devType;
  private final String devOs;
  private final String devBrowser;
  private final String devVendor;
  private final String portalLang;
  private final String ssid;
  private final String family;
  private final String name;
  private final String devision;
  private final String positio;
  private final String email;
  private final String phone;
  private final String category;
  private final Integer deactivated;
  private final Timestamp deactivationUntil;
  private final String tariffName;
  private final String apdomain;
  private final Integer authType;
  private final Integer security;
  private final Integer validityPeriod;
  private final Integer ssidtype;
  private final Timestamp userUpdateDate;
  private final String nasipaddress;
  private final String legalId;
  private final String operatorName;
  private final String operatorFamily;
  private final String operatorPhone;
  private final Integer advertising;
  private final Integer hotspotinactive;

  /**
   * Copies another instance field by field, so a null argument throws NullPointerException at the
   * first read. References are copied, not the objects behind them, so the new instance shares the
   * source's Timestamp objects.
   */
  public Radstat(Radstat value) {
    // Reads the private field of value directly, which Java allows within the same class, so no
    // getter is involved in the copy.
    this.id = value.id;
    this.username = value.username;
    this.userdomain = value.userdomain;
    this.createDate = value.createDate;
    this.mac = value.mac;
    this.devType = value.devType;
    this.devOs = value.devOs;
    this.devBrowser = value.devBrowser;
    this.devVendor = value.devVendor;
    this.portalLang = value.portalLang;
    this.ssid = value.ssid;
    this.family = value.family;
    this.name = value.name;
    this.devision = value.devision;
    this.positio = value.positio;
    this.email = value.email;
    this.phone = value.phone;
    this.category = value.category;
    this.deactivated = value.deactivated;
    this.deactivationUntil = value.deactivationUntil;
    this.tariffName = value.tariffName;
    this.apdomain = value.apdomain;
    this.authType = value.authType;
    this.security = value.security;
    this.validityPeriod = value.validityPeriod;
    this.ssidtype = value.ssidtype;
    this.userUpdateDate = value.userUpdateDate;
    this.nasipaddress = value.nasipaddress;
    this.legalId = value.legalId;
    this.operatorName = value.operatorName;
    this.operatorFamily = value.operatorFamily;
    this.operatorPhone = value.operatorPhone;
    this.advertising = value.advertising;
    this.hotspotinactive = value.hotspotinactive;
  }

  /**
   * Arguments are taken positionally in field declaration order. Many neighbouring parameters are
   * both Strings or both Integers, so two swapped arguments of the same type compile and are
   * stored in the wrong fields without any error.
   */
  public Radstat(
    Integer id,
    String username,
    String userdomain,
    Timestamp createDate,
    String mac,
    Integer devType,
    String devOs,
    String devBrowser,
    String devVendor,
    String portalLang,
    String ssid,
    String family,
    String name,
    String devision,
    String positio,
    String email,
    String phone,
    String category,
    Integer deactivated,
    Timestamp deactivationUntil,
    String tariffName,
    String apdomain,
    Integer authType,
    Integer security,
    Integer validityPeriod,
    Integer ssidtype,
    Timestamp userUpdateDate,
    String nasipaddress,
    String legalId,
    String operatorName,
    String operatorFamily,
    String operatorPhone,
    Integer advertising,
    Integer hotspotinactive
  ) {
    this.id = id;
    this.username = username;
    this.userdomain = userdomain;
    this.createDate = createDate;
    this.mac = mac;
    this.devType = devType;
    this.devOs = devOs;
    this.devBrowser = devBrowser;
    this.devVendor = devVendor;
    this.portalLang = portalLang;
    this.ssid = ssid;
    this.family = family;
    this.name = name;
    this.devision = devision;
    this.positio = positio;
    this.email = email;
    this.phone = phone;
    this.category = category;
    this.deactivated = deactivated;
    this.deactivationUntil = deactivationUntil;
    this.tariffName = tariffName;
    this.apdomain = apdomain;
    this.authType = authType;
    this.security = security;
    this.validityPeriod = validityPeriod;
    this.ssidtype = ssidtype;
    this.userUpdateDate = userUpdateDate;
    this.nasipaddress = nasipaddress;
    this.legalId = legalId;
    this.operatorName = operatorName;
    this.operatorFamily = operatorFamily;
    this.operatorPhone = operatorPhone;
    this.advertising = advertising;
    this.hotspotinactive = hotspotinactive;
  }

  /**
   * Each getter returns the stored reference as is, null included, with no conversion or lazy
   * loading.
   */
  public Integer getId() {
    return this.id;
  }

  public String getUsername() {
    return this.username;
  }

  public String getUserdomain() {
    return this.userdomain;
  }

  public Timestamp getCreateDate() {
    return this.createDate;
  }

  public String getMac() {
    return this.mac;
  }

  public Integer getDevType() {
    return this.devType;
  }

  public String getDevOs() {
    return this.devOs;
  }

  public String getDevBrowser() {
    return this.devBrowser;
  }

  public String getDevVendor() {
    return this.devVendor;
  }

  public String getPortalLang() {
    return this.portalLang;
  }

  public String getSsid() {
    return this.ssid;
  }

  public String getFamily() {
    return this.family;
  }

  public String getName() {
    return this.name;
  }

  public String getDevision() {
    return this.devision;
  }

  public String getPositio() {
    return this.positio;
  }

  public String getEmail() {
    return this.email;
  }

  public String getPhone() {
    return this.phone;
  }

  public String getCategory() {
    return this.category;
  }

  public Integer getDeactivated() {
    return this.deactivated;
  }

  public Timestamp getDeactivationUntil() {
    return this.deactivationUntil;
  }

  public String getTariffName() {
    return this.tariffName;
  }

  public String getApdomain() {
    return this.apdomain;
  }

  public Integer getAuthType() {
    return this.authType;
  }

  public Integer getSecurity() {
    return this.security;
  }

  public Integer getValidityPeriod() {
    return this.validityPeriod;
  }

  public Integer getSsidtype() {
    return this.ssidtype;
  }

  public Timestamp getUserUpdateDate() {
    return this.userUpdateDate;
  }

  public String getNasipaddress() {
    return this.nasipaddress;
  }

  public String getLegalId() {
    return this.legalId;
  }

  public String getOperatorName() {
    return this.operatorName;
  }

  public String getOperatorFamily() {
    return this.operatorFamily;
  }

  public String getOperatorPhone() {
    return this.operatorPhone;
  }

  public Integer getAdvertising() {
    return this.advertising;
  }

  public Integer getHotspotinactive() {
    return this.hotspotinactive;
  }

  /**
   * Builds a fixed-layout text: the class name, then all 34 values separated by a comma and a
   * space, closed by a parenthesis. StringBuilder.append prints a null as the text null and a
   * Timestamp through its own toString. Example: id 7, username u1 and every other field null
   * gives Radstat (7, u1, null, ... , null).
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Radstat (");

    // The first value is appended without a separator and each later append adds one, so the
    // output never starts with a comma.
    sb.append(id);
    sb.append(", ").append(username);
    sb.append(", ").append(userdomain);
    sb.append(", ").append(createDate);
    sb.append(", ").append(mac);
    sb.append(", ").append(devType);
    sb.append(", ").append(devOs);
    sb.append(", ").append(devBrowser);
    sb.append(", ").append(devVendor);
    sb.append(", ").append(portalLang);
    sb.append(", ").append(ssid);
    sb.append(", ").append(family);
    sb.append(", ").append(name);
    sb.append(", ").append(devision);
    sb.append(", ").append(positio);
    sb.append(", ").append(email);
    sb.append(", ").append(phone);
    sb.append(", ").append(category);
    sb.append(", ").append(deactivated);
    sb.append(", ").append(deactivationUntil);
    sb.append(", ").append(tariffName);
    sb.append(", ").append(apdomain);
    sb.append(", ").append(authType);
    sb.append(", ").append(security);
    sb.append(", ").append(validityPeriod);
    sb.append(", ").append(ssidtype);
    sb.append(", ").append(userUpdateDate);
    sb.append(", ").append(nasipaddress);
    sb.append(", ").append(legalId);
    sb.append(", ").append(operatorName);
    sb.append(", ").append(operatorFamily);
    sb.append(", ").append(operatorPhone);
    sb.append(", ").append(advertising);
    sb.append(", ").append(hotspotinactive);

    // The closing parenthesis is appended even when every value is null, so the shape of the text
    // never depends on the data.
    sb.append(")");
    return sb.toString();
  }
}
