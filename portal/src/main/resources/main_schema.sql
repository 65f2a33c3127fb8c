-- Portal database schema, version 1 (PortalDatabaseMigrator.CURRENT_VERSION).

CREATE TABLE portals (
    id   INT         NOT NULL AUTO_INCREMENT,
    name VARCHAR(64) NOT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY portals_name (name)
);

-- Shared resources: content linked to from portals, with an optional stored preview.
CREATE TABLE resources (
    id         INT          NOT NULL AUTO_INCREMENT,
    mime_type  VARCHAR(255) NOT NULL,
    size       BIGINT       NOT NULL,
    content    LONGBLOB     NOT NULL,
    preview    MEDIUMBLOB,
    created_at TIMESTAMP    NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id)
);

CREATE TABLE resource_links (
    id          INT         NOT NULL AUTO_INCREMENT,
    portal_id   INT         NOT NULL,
    link_name   VARCHAR(64) NOT NULL,
    lang        VARCHAR(8)  NOT NULL,
    resource_id INT         NOT NULL,
    PRIMARY KEY (id),
    KEY resource_links_key (portal_id, link_name, lang),
    FOREIGN KEY (portal_id) REFERENCES portals (id) ON DELETE CASCADE,
    FOREIGN KEY (resource_id) REFERENCES resources (id) ON DELETE CASCADE
);

-- Private resources of a portal, such as its style settings.
CREATE TABLE portal_resources (
    id          INT          NOT NULL AUTO_INCREMENT,
    portal_id   INT          NOT NULL,
    link_name   VARCHAR(64)  NOT NULL,
    lang        VARCHAR(8)   NOT NULL,
    description VARCHAR(255),
    mime_type   VARCHAR(255) NOT NULL,
    content     LONGTEXT     NOT NULL,
    updated_at  TIMESTAMP    NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    PRIMARY KEY (id),
    KEY portal_resources_key (portal_id, link_name, lang),
    FOREIGN KEY (portal_id) REFERENCES portals (id) ON DELETE CASCADE
);

CREATE TABLE schema_version (
    version INT NOT NULL
);

INSERT INTO schema_version (version) VALUES (1);
