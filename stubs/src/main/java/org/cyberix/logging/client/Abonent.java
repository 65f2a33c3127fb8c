/*
 * A subscriber record filled only through Builder, whose build returns the same object each time;
 * nothing sets regionId, so it stays 0, and toString writes every field for the log.
 */
package org.cyberix.logging.client;

/**
 * Stand-in for the logging service client's SORM subscriber snapshot, an outside library that
 * cannot be had. The stand-in assigns no regions, so the region id is always 0.
 */
public class Abonent {
    private long id;
    private String login;
    private UserCategory category;
    private AuthType authType;
    private String domain;
    private String phone;
    private String email;
    private String operatorName;
    private String creatorName;
    private Timestamp createdDate;
    private Timestamp actualFrom;
    private Timestamp actualTo;
    private int regionId;

    private Abonent() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getRegionId() {
        return regionId;
    }

    public String getLogin() {
        return login;
    }

    public String getDomain() {
        return domain;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getOperatorName() {
        return operatorName;
    }

    @Override
    public String toString() {
        return "Abonent{id=" + id + ", login=" + login + ", category=" + category + ", authType=" + authType
                + ", domain=" + domain + ", phone=" + phone + ", email=" + email + ", operatorName=" + operatorName
                + ", creatorName=" + creatorName + ", createdDate=" + createdDate + ", actualFrom=" + actualFrom
                + ", actualTo=" + actualTo + ", regionId=" + regionId + "}";
    }

    public static class Builder {
        private final Abonent abonent = new Abonent();

        public Builder setId(long id) {
            abonent.id = id;
            return this;
        }

        public Builder setLogin(String login) {
            abonent.login = login;
            return this;
        }

        public Builder setCategory(UserCategory category) {
            abonent.category = category;
            return this;
        }

        public Builder setAuthType(AuthType authType) {
            abonent.authType = authType;
            return this;
        }

        public Builder setDomain(String domain) {
            abonent.domain = domain;
            return this;
        }

        public Builder setPhone(String phone) {
            abonent.phone = phone;
            return this;
        }

        public Builder setEmail(String email) {
            abonent.email = email;
            return this;
        }

        public Builder setOperatorName(String operatorName) {
            abonent.operatorName = operatorName;
            return this;
        }

        public Builder setCreatorName(String creatorName) {
            abonent.creatorName = creatorName;
            return this;
        }

        public Builder setCreatedDate(Timestamp createdDate) {
            abonent.createdDate = createdDate;
            return this;
        }

        public Builder setActualFrom(Timestamp actualFrom) {
            abonent.actualFrom = actualFrom;
            return this;
        }

        public Builder setActualTo(Timestamp actualTo) {
            abonent.actualTo = actualTo;
            return this;
        }

        public Abonent build() {
            return abonent;
        }
    }
}
