-- RADIUS database of Mercury: the tables its DAOs use, as the jOOQ classes in org.cyberix.mercury.generated describe them.

CREATE TABLE IF NOT EXISTS radcheck (
    id        INT          NOT NULL AUTO_INCREMENT,
    username  VARCHAR(64)  NOT NULL DEFAULT '',
    domain    VARCHAR(255) NOT NULL DEFAULT '',
    attribute VARCHAR(64)  NOT NULL DEFAULT '',
    op        CHAR(2)      NOT NULL DEFAULT '==',
    value     VARCHAR(253) NOT NULL DEFAULT '',
    PRIMARY KEY (id),
    KEY combo_radcheck (username, domain),
    KEY domain_radcheck (domain),
    KEY username_radcheck (username)
);

CREATE TABLE IF NOT EXISTS radcommon (
    id        INT          NOT NULL AUTO_INCREMENT,
    username  VARCHAR(64)  NOT NULL DEFAULT '',
    domain    VARCHAR(255) NOT NULL DEFAULT '',
    attribute VARCHAR(64)  NOT NULL DEFAULT '',
    op        CHAR(2)      NOT NULL DEFAULT '==',
    value     VARCHAR(253) NOT NULL DEFAULT '',
    PRIMARY KEY (id),
    KEY combo_radcommon (username, domain),
    KEY domain_radcommon (domain),
    KEY username_radcommon (username)
);

CREATE TABLE IF NOT EXISTS radreply (
    id        INT          NOT NULL AUTO_INCREMENT,
    username  VARCHAR(64)  NOT NULL DEFAULT '',
    domain    VARCHAR(255) NOT NULL DEFAULT '',
    attribute VARCHAR(64)  NOT NULL DEFAULT '',
    op        CHAR(2)      NOT NULL DEFAULT '=',
    value     VARCHAR(253) NOT NULL DEFAULT '',
    PRIMARY KEY (id),
    KEY combo_radreply (username, domain),
    KEY domain_radreply (domain),
    KEY username_radreply (username)
);

CREATE TABLE IF NOT EXISTS radstat (
    id                 INT          NOT NULL AUTO_INCREMENT,
    username           VARCHAR(64)  NOT NULL DEFAULT '',
    userdomain         VARCHAR(255) NOT NULL DEFAULT '',
    create_date        TIMESTAMP(6) NULL     DEFAULT CURRENT_TIMESTAMP(6),
    mac                VARCHAR(17),
    dev_type           INT          NOT NULL DEFAULT 0,
    dev_os             VARCHAR(64)  NOT NULL DEFAULT '',
    dev_browser        VARCHAR(64)  NOT NULL DEFAULT '',
    dev_vendor         VARCHAR(64)  NOT NULL DEFAULT '',
    portal_lang        VARCHAR(5)   NOT NULL DEFAULT '',
    ssid               VARCHAR(32),
    family             VARCHAR(255),
    name               VARCHAR(255),
    devision           VARCHAR(255),
    positio            VARCHAR(255),
    email              VARCHAR(255),
    phone              VARCHAR(255),
    category           VARCHAR(32)  NOT NULL DEFAULT '',
    deactivated        INT          NOT NULL DEFAULT 0,
    deactivation_until TIMESTAMP(6) NULL     DEFAULT NULL,
    tariff_name        VARCHAR(64)  NOT NULL DEFAULT '',
    apdomain           VARCHAR(255) NOT NULL DEFAULT '',
    auth_type          INT                   DEFAULT NULL,
    security           INT          NOT NULL DEFAULT 1,
    validity_period    INT,
    ssidtype           INT          NOT NULL DEFAULT 0,
    user_update_date   TIMESTAMP(6) NOT NULL DEFAULT '1971-01-01 00:00:01',
    nasipaddress       VARCHAR(15)  NOT NULL DEFAULT '',
    legal_id           VARCHAR(255)          DEFAULT NULL,
    operator_name      VARCHAR(255),
    operator_family    VARCHAR(255),
    operator_phone     VARCHAR(255),
    advertising        INT          NOT NULL DEFAULT 0,
    hotspotinactive    INT          NOT NULL DEFAULT 0,
    PRIMARY KEY (id),
    UNIQUE KEY username_userdomain (username, userdomain),
    KEY apdomain (apdomain),
    KEY auth_type (auth_type),
    KEY category (category),
    KEY create_date (create_date),
    KEY dev_browser (dev_browser),
    KEY dev_os (dev_os),
    KEY dev_type (dev_type),
    KEY dev_vendor (dev_vendor),
    KEY legal_id (legal_id),
    KEY nasipaddress (nasipaddress),
    KEY portal_lang (portal_lang),
    KEY security (security),
    KEY ssidtype (ssidtype),
    KEY tariff_name (tariff_name),
    KEY user_update_date (user_update_date),
    KEY userdomain (userdomain)
);

CREATE TABLE IF NOT EXISTS radusergroup (
    username    VARCHAR(64)  NOT NULL DEFAULT '',
    userdomain  VARCHAR(255) NOT NULL DEFAULT '',
    groupname   VARCHAR(64)  NOT NULL DEFAULT '',
    groupdomain VARCHAR(255) NOT NULL DEFAULT '',
    priority    INT          NOT NULL DEFAULT 1,
    KEY combo_radusergroup (username, userdomain),
    KEY domain_radusergroup (userdomain),
    KEY groupname_radusergroup (groupname),
    KEY username_radusergroup (username)
);

CREATE TABLE IF NOT EXISTS TARIFF (
    id           INT          NOT NULL AUTO_INCREMENT,
    tariff_code  VARCHAR(64)  NOT NULL,
    tariff_name  VARCHAR(64)  NOT NULL,
    tariff_descr VARCHAR(255),
    domain_name  VARCHAR(255) NOT NULL,
    create_date  TIMESTAMP(6) NULL     DEFAULT CURRENT_TIMESTAMP(6),
    PRIMARY KEY (id),
    UNIQUE KEY tariff_code (tariff_code),
    UNIQUE KEY tariff_name_domain_name (tariff_name, domain_name)
);

CREATE TABLE IF NOT EXISTS TARIFF_PARAMS (
    id          INT          NOT NULL AUTO_INCREMENT,
    parent_id   INT          NOT NULL,
    param_type  VARCHAR(64)  NOT NULL,
    param_name  VARCHAR(64)  NOT NULL,
    param_op    CHAR(2)      NOT NULL,
    param_value VARCHAR(254) NOT NULL,
    PRIMARY KEY (id),
    FOREIGN KEY (parent_id) REFERENCES TARIFF (id)
);
