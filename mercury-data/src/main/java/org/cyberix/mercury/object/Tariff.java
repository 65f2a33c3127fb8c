/*
 * Holds a tariff's identity, description, creation date and attribute list, and derives its type,
 * deactivated flag and per-scenario reply attributes from that list. Each derived value is
 * recomputed on every call by filtering the attributes by type through getAttrsByType, then by
 * name, so a later setAttributes call changes all results. Scenario methods read only the limit
 * names in SCENARIO_LIMITS, whose comma-separated values are indexed by scenario.
 */
package org.cyberix.mercury.object;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;
import org.cyberix.mercury.enums.Operator;
import org.cyberix.mercury.enums.TariffAttributeType;
import org.cyberix.mercury.enums.TariffType;
import org.cyberix.mercury.object.attr.TariffAttribute;

/**
 * A tariff with its parameters. Its type and deactivation come from its portal attributes; a
 * hotspot tariff keeps one limit per scenario, comma-separated in scenario order, in its reply
 * attributes.
 */
public class Tariff {
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Only reply attributes with these names are split into per-scenario values; other reply
     * attributes are left out of scenario counts and scenario replies.
     */
    private static final List<String> SCENARIO_LIMITS = List.of("Cyberix-Traffic-Limit", "Cyberix-Work-Time-Limit");

    private final String name;
    private final String domain;
    private final String code;
    private String description;
    private Calendar createDate;
    /**
     * Starts empty so lookups find nothing until setAttributes runs; setAttributes stores the
     * given list reference, and a null list would make every lookup fail.
     */
    private List<TariffAttribute> attributes = new ArrayList<>();

    public Tariff(String name, String domain, String code) {
        this.name = name;
        this.domain = domain;
        this.code = code;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Calendar getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Calendar createDate) {
        this.createDate = createDate;
    }

    public void setAttributes(List<TariffAttribute> attributes) {
        this.attributes = attributes;
    }

    public List<TariffAttribute> getAttrsByType(TariffAttributeType type) {
        return attributes.stream().filter(attr -> attr.getType() == type).collect(Collectors.toList());
    }

    /**
     * The type named by the portal attribute Cyberix-Tariff-Type; ENTERPRISE when it is absent.
     */
    public TariffType getType() {
        String dbType = getValue(TariffAttributeType.PORTAL, "Cyberix-Tariff-Type");
        for (TariffType type : TariffType.values()) {
            // A missing attribute gives a null dbType, and equals(null) is false, so that case
            // falls through to ENTERPRISE.
            if (type.getDbType().equals(dbType)) {
                return type;
            }
        }
        return TariffType.ENTERPRISE;
    }

    public boolean isHotspot() {
        return getType() == TariffType.HOTSPOT;
    }

    public boolean isDeactivated() {
        // BooleanUtils.toBoolean gives false for null and for any text other than values such as
        // true, yes or on.
        return BooleanUtils.toBoolean(getValue(TariffAttributeType.PORTAL, "Cyberix-Tariff-Deactivated"));
    }

    /**
     * The number of scenarios: the length of the longest limit list.
     */
    public int getScenarioCount() {
        // For example limits "100,200,300" and "60" give 3; split drops trailing empty parts, so
        // "100,200," counts 2, while an empty value still counts 1.
        return getAttrsByType(TariffAttributeType.REPLY).stream()
                .filter(attr -> SCENARIO_LIMITS.contains(attr.getName()))
                .mapToInt(attr -> attr.getValue().split(",").length)
                .max()
                .orElse(0);
    }

    /**
     * The reply attributes a user gets on the given scenario (counted from 1): its index, its begin
     * date and the scenario's value of each limit that has one.
     */
    public List<TariffAttribute> getScenarioAttributes(int index) {
        List<TariffAttribute> scenarioAttrs = new ArrayList<>();
        scenarioAttrs.add(new TariffAttribute("Cyberix-User-State", Operator.EQ.getOp(),
                Integer.toString(index), TariffAttributeType.REPLY));
        scenarioAttrs.add(new TariffAttribute("Cyberix-State-Begin-Date", Operator.EQ.getOp(),
                DATE_FORMATTER.format(LocalDateTime.now()), TariffAttributeType.REPLY));
        for (TariffAttribute limit : getAttrsByType(TariffAttributeType.REPLY)) {
            String[] values = limit.getValue().split(",");
            // An index outside 1..n for a limit's own list skips that limit, so with "100, 200"
            // and "60", index 2 yields only "200" (trimmed of its space) and no time limit.
            if (SCENARIO_LIMITS.contains(limit.getName()) && index >= 1 && index <= values.length) {
                scenarioAttrs.add(new TariffAttribute(limit.getName(), limit.getOper(),
                        values[index - 1].trim(), TariffAttributeType.REPLY));
            }
        }
        return scenarioAttrs;
    }

    /**
     * The first attribute of that type and name wins; null when there is none.
     */
    private String getValue(TariffAttributeType type, String attrName) {
        return getAttrsByType(type).stream()
                .filter(attr -> attr.getName().equals(attrName))
                .map(TariffAttribute::getValue)
                .findFirst()
                .orElse(null);
    }
}
