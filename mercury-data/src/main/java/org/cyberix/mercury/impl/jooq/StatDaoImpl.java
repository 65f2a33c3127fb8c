/*
 * Keeps one RADSTAT row per user through jOOQ, matched by user name plus the domain stored
 * reversed, and reads its columns back as attribute name/value strings. Attribute names map to
 * columns through StatColumn.forAttribute, and names with no column are skipped on write.
 * createRecord turns attribute strings into column values (flags to 1/0, epoch seconds to UTC
 * time, reversed AP domain), while createDefaultRecord builds the reset values that updateRecord
 * writes before overlaying new ones. Most writes take the caller's transaction context; reads and
 * updateUserActivity use the context given to the constructor.
 */
package org.cyberix.mercury.impl.jooq;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.cyberix.mercury.StatColumn;
import org.cyberix.mercury.dao.StatDao;
import org.cyberix.mercury.enums.Category;
import org.cyberix.mercury.enums.SecurityType;
import org.cyberix.mercury.enums.SsidType;
import org.cyberix.mercury.enums.StatusCode;
import org.cyberix.mercury.exception.CyberixException;
import org.cyberix.mercury.generated.tables.Radstat;
import org.cyberix.mercury.generated.tables.records.RadstatRecord;
import org.cyberix.mercury.object.TariffId;
import org.cyberix.mercury.object.User;
import org.cyberix.mercury.object.UserId;
import org.cyberix.mercury.object.attr.UserAttribute;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Result;
import org.jooq.TableField;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DSL;

public class StatDaoImpl implements StatDao {
	private static final Radstat TABLE = Radstat.RADSTAT;

	/**
	 * Used for reads and for the asynchronous activity stamp, outside any caller transaction.
	 */
	private DSLContext context;

	StatDaoImpl(DSLContext context) {
		this.context = context;
	}

	@Override
	public void addRecord(User user, TariffId tariff, DSLContext txContext) throws DataAccessException {
		// createRecord itself accepts a null tariff and leaves the tariff name unset; a new row is
		// required to carry one.
		Objects.requireNonNull(tariff, "Tariff can't be null");
		RadstatRecord record = createRecord(user, tariff);
		txContext.batchInsert(record).execute();
	}

	@Override
	public void removeRecord(UserId userId, DSLContext txContext) {
		// Deletes every row whose name and reversed domain match; if no row matches, nothing
		// happens.
		txContext.deleteFrom(TABLE)
			.where(userCondition(userId))
			.execute();
	}

	@Override
	public void updateRecord(@NotNull User oldUser, @Nullable User newUser, DSLContext txContext) {
		Objects.requireNonNull(oldUser, "User being updated must not be null");
		if (newUser != null && !oldUser.getUserId().equals(newUser.getUserId())) {
			throw new IllegalArgumentException("User being updated must have the same name and domain");
		}
		// Only the name, domain and the columns of oldUser's attributes are set in this record, so
		// other columns keep their stored values in the update branch.
		RadstatRecord defaultValuesRecord = createDefaultRecord(oldUser);
		if (recordExists(oldUser, txContext)) {
			txContext.update(TABLE)
				.set(defaultValuesRecord)
				.where(userCondition(oldUser.getUserId()))
				.execute();
		}
		else {
			// The row is created here so that the overlay update below has a row to change.
			txContext.insertInto(TABLE)
				.set(defaultValuesRecord)
				.execute();
		}
		if (newUser != null) {
			// A null tariff leaves the tariff name column out of the overlay.
			RadstatRecord addValuesRecord = createRecord(newUser, null);
			txContext.update(TABLE)
				.set(addValuesRecord)
				.where(userCondition(newUser.getUserId()))
				.execute();
		}
	}

	/**
	 * The column value is returned through toString, so a stored flag of 1 comes back as "1".
	 */
	@Override
	public String getAttributeValue(UserId userId, String attrName) {
		TableField tableField = StatColumn.forAttribute(attrName);
		// A missing row, an unmapped name and a null column all give "", because Optional.map
		// turns a null result into empty.
		return context.selectFrom(TABLE)
			.where(userCondition(userId))
			.fetchOptional()
			.map(record -> tableField == null ? null : record.get(tableField))
			.orElse("")
			.toString();
	}

	@Override
	public Map<String, String> getAttributes(UserId userId) {
		// fetchOne fails if more than one row matches; no row gives null.
		RadstatRecord record = context.selectFrom(TABLE)
			.where(userCondition(userId))
			.fetchOne();
		// No row gives an empty map.
		if (record == null) {
			return Map.of();
		}
		// Null columns are filtered out because Collectors.toMap rejects null values.
		return Stream.of(StatColumn.values())
			.map(attr -> Pair.of(attr.getAttribute(), record.get(attr.getField())))
			.filter(pair -> pair.getValue() != null)
			.collect(Collectors.toMap(Pair::getKey, pair -> String.valueOf(pair.getValue())));
	}

	@Override
	public void updateTariff(UserId userId, String tariffName, DSLContext txContext) {
		// If no row matches, no row changes and nothing is reported.
		txContext.update(TABLE)
			.set(TABLE.TARIFF_NAME, tariffName)
			.where(userCondition(userId))
			.execute();
	}

	@Override
	public void updateUserActivity(UserId userId) {
		// The completion stage is discarded, so the caller neither waits for this update nor sees
		// its outcome.
		context.update(TABLE)
			.set(TABLE.USER_UPDATE_DATE, DSL.currentTimestamp())
			.where(userCondition(userId))
			.executeAsync();
	}

	@Override
	public int renameUser(UserId userId, String newUsername, @NotNull DSLContext txContext) {
		// Returns the number of rows changed; 0 means no row for that user.
		return txContext.update(TABLE)
			.set(TABLE.USERNAME, newUsername)
			.where(userCondition(userId))
			.execute();
	}

	@Override
	public boolean userExists(UserId userId) {
		// selectOne yields a literal 1 per matching row, so any row makes the result non-empty.
		Result result = context.selectOne()
			.from(TABLE)
			.where(userCondition(userId))
			.fetch();
		return result != null && result.isNotEmpty();
	}

	@Override
	public List<String> findUsersLoginsByAttribute(String domain, UserAttribute userAttribute) {
		// Stays empty when the attribute has no column.
		List<String> userLogins = new ArrayList<>();
		TableField tableField = StatColumn.forAttribute(userAttribute.getName());
		if (tableField != null) {
			// The value is converted as createRecord stores it: reversed AP domain, 1 or 0 for flags.
			Object value = createRecord(new User(null, domain, null, List.of(userAttribute)), null).get(tableField);
			// Only String values of the username column are kept.
			context.select(TABLE.USERNAME)
				.from(TABLE)
				.where(tableField.eq(value))
				.and(TABLE.USERDOMAIN.eq(StringUtils.reverse(domain)))
				.fetch()
				.stream()
				.flatMap(org.jooq.Record::intoStream)
				.filter(String.class::isInstance)
				.map(String.class::cast)
				.forEach(userLogins::add);
		}
		return userLogins;
	}

	/**
	 * Only attribute names matter here, not their values: text columns get "", numeric type and
	 * flag columns 0, SSID security the plain-text code, "radstatUserId" is left unset, and any
	 * other mapped name is set to null.
	 */
	private static RadstatRecord createDefaultRecord(User user) {
		RadstatRecord record = new RadstatRecord()
			.setUsername(user.getUserName())
			.setUserdomain(StringUtils.reverse(user.getDomain()));

		for (UserAttribute attr : user.getAllAttributes()) {
			String attrName = attr.getName();
			TableField tableField = StatColumn.forAttribute(attrName);
			if (tableField != null) {
				switch (attrName) {
					case "radstatUserId":
						break;
					case "radstatUserUpdated":
						record.set(tableField, "");
						break;
					case "Cyberix-User-Create-Date":
					case "Cyberix-User-Category":
					case "Cyberix-User-Dev-Os":
					case "Cyberix-User-Dev-Browser":
					case "Cyberix-User-Dev-Vendor":
					case "Cyberix-User-Portal-Lang":
						record.set(tableField, "");
						break;
					case "Cyberix-Ssid-Security":
						record.set(tableField, SecurityType.PLAIN_TEXT.getDb());
						break;
					case "Cyberix-User-Dev-Type":
					case "Cyberix-User-Deactivated":
					case "Cyberix-Ssid-Type":
					case "Advertising-Permitted":
					case "Cyberix-Hotspot-Inactive":
						record.set(tableField, 0);
						break;
					case "NAS-IP-Address":
					case "Cyberix-AP-Domain":
						record.set(tableField, "");
						break;
					default:
						record.set(tableField, null);
						break;
				}
			}
		}
		return record;
	}

	/**
	 * Builds the row values for a user: name, reversed domain, optional tariff name, then each
	 * mapped attribute converted by name; a parse failure becomes a CyberixException with
	 * INCORRECT_ATTRIBUTE_VALUE.
	 */
	private static RadstatRecord createRecord(User user, @Nullable TariffId tariff) {
		RadstatRecord record = new RadstatRecord()
			.setUsername(user.getUserName())
			.setUserdomain(StringUtils.reverse(user.getDomain()));
		if (tariff != null) {
			// A tariff without a name is stored as "".
			record.setTariffName(tariff.getName() == null ? "" : tariff.getName());
		}
		List<UserAttribute> attrs = user.getAllAttributes();
		for (UserAttribute attr : attrs) {
			try {
				TableField tableField = StatColumn.forAttribute(attr.getName());
				if (tableField != null) {
					switch (attr.getName()) {
						case "Cyberix-User-Deactivated":
						case "Advertising-Permitted":
						case "Cyberix-Hotspot-Inactive":
							// BooleanUtils.toBoolean gives false for null and for any text it
							// doesn't read as true, so "true" stores 1 and an empty value stores
							// 0.
							record.set(tableField, BooleanUtils.toBoolean(attr.getValue()) ? 1 : 0);
							break;
						case "Cyberix-User-Deactivation-Expires":
							// The value is whole epoch seconds read as UTC, for example "60"
							// becomes 1970-01-01T00:01.
							LocalDateTime deactivationExpires = LocalDateTime.ofEpochSecond(Long.parseLong(attr.getValue()), 0, ZoneOffset.UTC);
							record.set(tableField, deactivationExpires);
							break;
						case "Cyberix-User-Dev-Type":
						case "Cyberix-User-Auth-Type":
						case "Cyberix-Ssid-Security":
						case "Cyberix-Ssid-Type":
						case "Cyberix-Validity-Period":
							record.set(tableField, Integer.parseInt(attr.getValue()));
							break;
						case "Cyberix-AP-Domain":
							// For example "ab.cd" is stored as "dc.ba", the same reversal used for
							// user domains.
							record.set(tableField, StringUtils.reverse(attr.getValue()));
							break;
						case "Cyberix-User-Category":
							record.set(tableField, attr.getValue());
							// Derive SSID security and type from the category unless given explicitly
							Optional<UserAttribute> ssidSecurityAttr = attrs
								.stream()
								.filter(attribute -> attribute.getName().equals("Cyberix-Ssid-Security"))
								.findFirst();
							// An explicit "Cyberix-Ssid-Security" attribute is converted by its
							// own case, whatever its position in the list.
							if (ssidSecurityAttr.isEmpty()) {
								// Only the enterprise category code gives WPA enterprise; any
								// other category gives plain text, and the type below follows the
								// same split.
								SecurityType ssidSecurity = attr.getValue().equals(Category.ENTERPRISE.getCategoryDb())
									? SecurityType.WPA_ENTERPRISE : SecurityType.PLAIN_TEXT;
								tableField = StatColumn.forAttribute("Cyberix-Ssid-Security");
								record.set(tableField, ssidSecurity.getDb());
							}
							Optional<UserAttribute> ssidTypeAttr = attrs
								.stream()
								.filter(attribute -> attribute.getName().equals("Cyberix-Ssid-Type"))
								.findFirst();
							if (ssidTypeAttr.isEmpty()) {
								SsidType ssidType = attr.getValue().equals(Category.ENTERPRISE.getCategoryDb())
									? SsidType.ENTERPRISE_SSID : SsidType.HOTSPOT_SSID;
								tableField = StatColumn.forAttribute("Cyberix-Ssid-Type");
								record.set(tableField, ssidType.getNumber());
							}
							break;
						default:
							record.set(tableField, attr.getValue());
							break;
					}
				}
			}
			catch (IllegalArgumentException ex) {
				// The NumberFormatException from parseLong and parseInt extends
				// IllegalArgumentException, so bad numbers end up here.
				throw CyberixException.withCode(StatusCode.INCORRECT_ATTRIBUTE_VALUE, attr.getName(), attr.getValue());
			}
		}
		return record;
	}

	private boolean recordExists(@NotNull User oldUser, DSLContext txContext) {
		// A count query always returns one row, so fetchOne is never null here.
		return txContext.selectCount().from(TABLE).where(userCondition(oldUser.getUserId())).fetchOne().value1() > 0;
	}

	// Domains are stored reversed
	@NotNull
	private static Condition userCondition(UserId userId) {
		// For example the domain "ex.org" is matched against the stored "gro.xe".
		return TABLE.USERNAME.eq(userId.getName()).and(TABLE.USERDOMAIN.eq(StringUtils.reverse(userId.getDomain())));
	}

}
