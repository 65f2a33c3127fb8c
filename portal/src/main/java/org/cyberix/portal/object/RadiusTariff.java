/*
 * Represents a RADIUS tariff identified by its code. Equality, hashing and ordering use only the
 * code, so two tariffs with the same code count as equal even if other fields differ. Parameters
 * go through addParam, which stores each one in a flat list and, when a type is given, also in a
 * per-type map. getParam and getParamValue search the flat list, while getPortalsParams reads the
 * portal group of the map. The linked, paid and access flags and the label and detail are plain
 * settable state.
 */
package org.cyberix.portal.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyberix.portal.radius.RadiusParam;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RadiusTariff implements Serializable, Comparable<RadiusTariff> {

    /**
     * Groups under which parameters are filed in paramMap. Of these, only the portal group is read
     * back here.
     */
    public enum ParamType {
        check,
        reply,
        groupcheck,
        groupreply,
        portal,
        bras
    }

    private int id;

    private String code;

    private String name;

    private String descr;

    private String domain;

    private Calendar createDate;

    private boolean deactivated;

    /**
     * All parameters in insertion order. The list is created on first use, so it stays null until
     * the first addParam.
     */
    private List<RadiusParam> params;

    /**
     * Holds the same parameter objects as params, grouped by type. A parameter added with a null
     * type appears only in params.
     */
    private Map<ParamType, List<RadiusParam>> paramMap;

    private boolean linked = false;

    private boolean paid = false;

    private boolean access = false;

    private String label;

    private Object detail;

    private String type;

    /**
     * The code must stay non-null afterwards, because compareTo, equals and hashCode all
     * dereference it.
     */
    public RadiusTariff(@NotNull String code, @Nullable String label) {
        this.code = code;
        this.label = label;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setDetail(Object detail) {
        this.detail = detail;
    }

    public Object getDetail() {
        return detail;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }

    public boolean getAccess() {
        return this.access;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isLinked() {
        return this.linked;
    }

    public boolean getPaid() {
        return paid;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Orders by code, which agrees with equals because both use the code alone.
     */
    @Override
    public int compareTo(@NotNull RadiusTariff other) {
        return this.code.compareTo(other.code);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof RadiusTariff) {
            final RadiusTariff otherTariff = (RadiusTariff)obj;
            return this.code.equals(otherTariff.code);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.code.hashCode();
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateDate(Calendar createDate) {
        this.createDate = createDate;
    }

    public void setDeactivated(boolean deactivated) {
        this.deactivated = deactivated;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addParam(ParamType type, String name, String value) {
        final RadiusParam param = new RadiusParam(
                name,
                value
        );
        this.addParam(param, type);
    }

    /**
     * Linear search that returns the first parameter with the given name, so with duplicate names
     * the one added earliest wins. A null name, or no parameters at all, yields null.
     */
    @Nullable
    public RadiusParam getParam(String paramName) {
        if (paramName == null) {
            return null;
        }
        if (params == null) {
            return null;
        }
        for (RadiusParam param: params) {
            if (param.getName().equals(paramName)) {
                return param;
            }
        }
        return null;
    }

    @Nullable
    public String getParamValue(String paramName) {
        final RadiusParam param = this.getParam(paramName);
        if (param == null) {
            return null;
        }
        return param.getValue();
    }

    /**
     * Creates both collections on first use and adds the same object to each. Changing a parameter
     * found through either view therefore changes it in both.
     */
    private void addParam(RadiusParam param, ParamType type) {
        if (this.params == null) {
            this.params = new ArrayList<>();
        }
        if (this.paramMap == null) {
            this.paramMap = new HashMap<>();
        }
        this.params.add(param);
        if (type != null) {
            List<RadiusParam> list = this.paramMap.computeIfAbsent(type, k -> new ArrayList<>());
            list.add(param);
        }
    }

    /**
     * Builds a name-keyed map of the portal parameters, where a later duplicate name overwrites an
     * earlier one. It returns null rather than an empty map when there are no parameters or no
     * portal parameters.
     */
    @Nullable
    public Map<String, RadiusParam> getPortalsParams() {
        if (this.paramMap == null) {
            return null;
        }
        Map<String, RadiusParam> result = new HashMap<>();
        List<RadiusParam> props = this.paramMap.get(ParamType.portal);
        if (props != null) {
            for (RadiusParam propItem: props) {
                result.put(propItem.getName(), propItem);
            }
        }
        if (result.isEmpty()) {
            return null;
        } else {
            return result;
        }
    }

    public String getDomain() {
        return domain;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the internal list itself, or null if nothing was added.
     */
    public List<RadiusParam> getParams() {
        return params;
    }

    public String getCode() {
        return this.code;
    }

    public Calendar getCreateDate() {
        return this.createDate;
    }

    public String getDescr() {
        return this.descr;
    }

    public String getName() {
        return name;
    }

    public boolean getDeactivated() {
        return this.deactivated;
    }

    public boolean isPaid() {
        return paid;
    }

    @Override
    public String toString() {
        return String.format("[code: %s, name: %s, domain: %s, " +
                        "descr: %s, createDate: %s, " +
                        "deactivate: %b]",
                getCode(), getName(), getDomain(),
                getDescr(), getCreateDate(),
                getDeactivated()
        );
    }
}
