/*
 * Holds one hotspot tariff as read from a gRPC HotspotTariffResponse. The constructor copies the
 * scalar fields straight from the response and converts its five attribute lists and its creation
 * timestamp through MercuryTools. After construction the object is a plain mutable holder. Each
 * getter returns the stored reference and each setter replaces it, with no checks or copying in
 * either direction.
 */
package org.cyberix.portal.object;

import grpc.HotspotTariffResponse;

import java.util.Calendar;
import java.util.List;

import org.cyberix.portal.tools.MercuryTools;

public class MercuryTariff {
    private String name;
    private String domain;
    private String code;
    private String descr;
    private boolean deactivated;
    /**
     * Creation time as a Calendar, produced by MercuryTools.fromTimestamp from the response's
     * timestamp rather than kept in protobuf form.
     */
    private Calendar created;
    private String type;
    /**
     * Five separate attribute lists, one per group in the response. They are never merged, so a
     * caller must pick the list that matches the kind of attribute it needs.
     */
    private List<MercuryAttribute> checkAttrs;
    private List<MercuryAttribute> replyAttrs;
    private List<MercuryAttribute> groupReplyAttrs;
    private List<MercuryAttribute> groupCheckAttrs;
    private List<MercuryAttribute> portalAttrs;

    /**
     * Reads every field of the response in one pass and converts the creation time last, after the
     * lists. No value is checked here, so whatever the response carries is stored as it is.
     */
    public MercuryTariff(HotspotTariffResponse tariffResponse) {
        name = tariffResponse.getName();
        domain = tariffResponse.getDomain();
        code = tariffResponse.getCode();
        descr = tariffResponse.getDescription();
        type = tariffResponse.getType();
        deactivated = tariffResponse.getDeactivated();
        checkAttrs = MercuryTools.fromProtoList(tariffResponse.getCheckAttrsList());
        replyAttrs = MercuryTools.fromProtoList(tariffResponse.getReplyAttrsList());
        groupReplyAttrs = MercuryTools.fromProtoList(tariffResponse.getGroupReplyAttrsList());
        groupCheckAttrs = MercuryTools.fromProtoList(tariffResponse.getGroupCheckAttrsList());
        portalAttrs = MercuryTools.fromProtoList(tariffResponse.getPortalAttrsList());
        created = MercuryTools.fromTimestamp(tariffResponse.getCreated());
    }

    public String getName() {
        return name;
    }

    public String getDomain() {
        return domain;
    }

    public String getCode() {
        return code;
    }

    public String getDescr() {
        return descr;
    }

    public boolean isDeactivated() {
        return deactivated;
    }

    public Calendar getCreated() {
        return created;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it are seen by this tariff. The
     * other list getters behave the same way.
     */
    public List<MercuryAttribute> getCheckAttrs() {
        return checkAttrs;
    }

    public List<MercuryAttribute> getReplyAttrs() {
        return replyAttrs;
    }

    public List<MercuryAttribute> getGroupReplyAttrs() {
        return groupReplyAttrs;
    }

    public List<MercuryAttribute> getGroupCheckAttrs() {
        return groupCheckAttrs;
    }

    public List<MercuryAttribute> getPortalAttrs() {
        return portalAttrs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setDeactivated(boolean deactivated) {
        this.deactivated = deactivated;
    }

    public void setCreated(Calendar created) {
        this.created = created;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCheckAttrs(List<MercuryAttribute> checkAttrs) {
        this.checkAttrs = checkAttrs;
    }

    public void setReplyAttrs(List<MercuryAttribute> replyAttrs) {
        this.replyAttrs = replyAttrs;
    }

    public void setGroupReplyAttrs(List<MercuryAttribute> groupReplyAttrs) {
        this.groupReplyAttrs = groupReplyAttrs;
    }

    public void setGroupCheckAttrs(List<MercuryAttribute> groupCheckAttrs) {
        this.groupCheckAttrs = groupCheckAttrs;
    }

    public void setPortalAttrs(List<MercuryAttribute> portalAttrs) {
        this.portalAttrs = portalAttrs;
    }
}
