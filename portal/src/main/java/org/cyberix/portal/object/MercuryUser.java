/*
 * Holds one hotspot user as read from a gRPC HotspotUserResponse. Identity fields are copied
 * directly and three attribute lists are converted through MercuryTools. The object is a mutable
 * holder whose getters return stored references and whose setters replace them.
 */
package org.cyberix.portal.object;

import grpc.HotspotUserResponse;

import java.util.List;

import org.cyberix.portal.tools.MercuryTools;

public class MercuryUser {
    private String userName;
    private String userDomain;
    private String verificationWay;
    private String tariffCode;
    /**
     * Check, common and reply attributes stay in separate lists, grouped exactly as the response
     * groups them.
     */
    private List<MercuryAttribute> checkAttrs;
    private List<MercuryAttribute> commonAttrs;
    private List<MercuryAttribute> replyAttrs;

    /**
     * Fills every field from the response. The no-argument constructor below leaves all fields
     * unset, for callers that fill the user through setters instead.
     */
    public MercuryUser(HotspotUserResponse user) {
        this.userName = user.getUsername();
        this.userDomain = user.getDomain();
        this.verificationWay = user.getVerificationWay();
        this.tariffCode = user.getTariffCode();
        this.checkAttrs = MercuryTools.fromProtoList(user.getCheckAttrsList());
        this.commonAttrs = MercuryTools.fromProtoList(user.getCommonAttrsList());
        this.replyAttrs = MercuryTools.fromProtoList(user.getReplyAttrsList());
    }

    public String getUserName() {
        return userName;
    }

    public String getUserDomain() {
        return userDomain;
    }

    public String getVerificationWay() {
        return verificationWay;
    }

    public String getTariffCode() {
        return tariffCode;
    }

    public List<MercuryAttribute> getCheckAttrs() {
        return checkAttrs;
    }

    public List<MercuryAttribute> getCommonAttrs() {
        return commonAttrs;
    }

    public List<MercuryAttribute> getReplyAttrs() {
        return replyAttrs;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserDomain(String userDomain) {
        this.userDomain = userDomain;
    }

    public void setVerificationWay(String verificationWay) {
        this.verificationWay = verificationWay;
    }

    public void setTariffCode(String tariffCode) {
        this.tariffCode = tariffCode;
    }

    public void setCheckAttrs(List<MercuryAttribute> checkAttrs) {
        this.checkAttrs = checkAttrs;
    }

    public void setCommonAttrs(List<MercuryAttribute> commonAttrs) {
        this.commonAttrs = commonAttrs;
    }

    public void setReplyAttrs(List<MercuryAttribute> replyAttrs) {
        this.replyAttrs = replyAttrs;
    }

    /**
     * Leaves every field null, including the three lists, so code reading a user built this way
     * must not assume the lists exist.
     */
    public MercuryUser() {
    }
}
