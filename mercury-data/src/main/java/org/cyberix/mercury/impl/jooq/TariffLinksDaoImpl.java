/*
 * Links users to tariffs in RADUSERGROUP: each row holds the user name, the reversed user domain,
 * the tariff code as group name, the reversed tariff domain and priority 1. Rows are matched by
 * user name plus reversed domain, the same scheme the statistics table uses. Writes use the
 * caller's transaction context, while getLink reads through the context given to the constructor.
 */
package org.cyberix.mercury.impl.jooq;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.mercury.dao.TariffLinksDao;
import org.cyberix.mercury.generated.tables.Radusergroup;
import org.cyberix.mercury.generated.tables.records.RadusergroupRecord;
import org.cyberix.mercury.object.TariffId;
import org.cyberix.mercury.object.UserId;
import org.jetbrains.annotations.Nullable;
import org.jooq.DSLContext;

public class TariffLinksDaoImpl implements TariffLinksDao {
	private static final Radusergroup TABLE = Radusergroup.RADUSERGROUP;

	private final DSLContext context;

	TariffLinksDaoImpl(DSLContext context) {
		this.context = context;
	}

	@Override
	public void setLink(UserId user, TariffId tariffId, DSLContext txContext) {
		RadusergroupRecord record = createRecord(user, tariffId);
		// With one record, batchInsert issues a single insert; nothing here removes an existing
		// link first.
		txContext.batchInsert(record).execute();
	}

	@Override
	public void removeLinks(UserId user, DSLContext txContext) {
		// Removes all of the user's links, whatever tariff they point to.
		txContext.deleteFrom(TABLE)
			.where(TABLE.USERNAME.eq(user.getName()))
			.and(TABLE.USERDOMAIN.eq(StringUtils.reverse(user.getDomain())))
			.execute();
	}

	@Nullable
	@Override
	public String getLink(UserId user) {
		// Returns the stored group name, which is the tariff code, or null without a link;
		// fetchOptional fails if the user has several links.
		return context.selectFrom(TABLE)
			.where(TABLE.USERNAME.eq(user.getName()))
			.and(TABLE.USERDOMAIN.eq(StringUtils.reverse(user.getDomain())))
			.fetchOptional().map(RadusergroupRecord::getGroupname)
			.orElse(null);
	}

	@Override
	public int renameUser(UserId user, String newUsername, DSLContext dslContext) {
		// Returns how many link rows were renamed; 0 means the user had none.
		return dslContext.update(TABLE)
			.set(TABLE.USERNAME, newUsername)
			.where(TABLE.USERNAME.eq(user.getName()))
			.and(TABLE.USERDOMAIN.eq(StringUtils.reverse(user.getDomain())))
			.execute();
	}

	private static RadusergroupRecord createRecord(UserId userId, TariffId tariffId) {
		RadusergroupRecord record = new RadusergroupRecord();
		record.setUsername(userId.getName());
		record.setUserdomain(StringUtils.reverse(userId.getDomain()));
		// The group is keyed by tariff code, not tariff name.
		record.setGroupname(tariffId.getCode());
		record.setGroupdomain(StringUtils.reverse(tariffId.getDomain()));
		record.setPriority(1);
		return record;
	}
}
