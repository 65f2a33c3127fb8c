/*
 * Reads tariffs from the TARIFF table by tariff code and builds tariff objects with their
 * parameter rows from TARIFF_PARAMS, linked by the tariff's id as parent id. getTariffId runs on
 * the caller's transaction and returns only the identity fields; getTariff opens its own
 * transaction through transactionResult so that both queries run inside it. Domain names are read
 * as stored here, with no reversal.
 */
package org.cyberix.mercury.impl.jooq;

import java.util.Calendar;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.mercury.dao.TariffDao;
import org.cyberix.mercury.enums.StatusCode;
import org.cyberix.mercury.enums.TariffAttributeType;
import org.cyberix.mercury.exception.CyberixException;
import org.cyberix.mercury.generated.tables.Tariff;
import org.cyberix.mercury.generated.tables.TariffParams;
import org.cyberix.mercury.generated.tables.records.TariffParamsRecord;
import org.cyberix.mercury.generated.tables.records.TariffRecord;
import org.cyberix.mercury.object.TariffId;
import org.cyberix.mercury.object.attr.TariffAttribute;
import org.jetbrains.annotations.Nullable;
import org.jooq.DSLContext;
import org.jooq.Result;
import org.jooq.impl.DSL;

public class TariffDaoImpl implements TariffDao {
	private static final Tariff TARIFF = Tariff.TARIFF;
	private static final TariffParams TARIFF_PARAMS = TariffParams.TARIFF_PARAMS;

	private final DSLContext context;

	TariffDaoImpl(DSLContext context) {
		this.context = context;
	}

	@Override
	@Nullable
	public TariffId getTariffId(String tariffCode, DSLContext txContext) {
		// Returns null when no tariff has this code; the code in the result is the argument
		// itself.
		return getTariffRecord(tariffCode, txContext)
			.map(record -> new TariffId(record.getTariffName(), record.getDomainName(), tariffCode))
			.orElse(null);
	}

	@Override
	public org.cyberix.mercury.object.Tariff getTariff(String tariffCode) {
		return context.transactionResult(configuration -> {
			DSLContext txContext = DSL.using(configuration);
			Optional<TariffRecord> tariffRecord = getTariffRecord(tariffCode, txContext);
			// An unknown code raises a CyberixException with INCORRECT_TARIFF_CODE, which ends the
			// transaction without fetching parameters.
			if (tariffRecord.isEmpty()) {
				throw CyberixException.withCode(StatusCode.INCORRECT_TARIFF_CODE, tariffCode);
			}
			Result<TariffParamsRecord> records = txContext.selectFrom(TARIFF_PARAMS)
				.where(TARIFF_PARAMS.PARENT_ID.eq(tariffRecord.get().getId()))
				.fetch();
			return createTariffFromRecords(tariffRecord.get(), records);
		});
	}

	private static Optional<TariffRecord> getTariffRecord(String tariffCode, DSLContext txContext) {
		// fetchOptional fails if more than one tariff shares the code.
		return txContext.selectFrom(TARIFF)
			.where(TARIFF.TARIFF_CODE.eq(tariffCode))
			.fetchOptional();
	}

	private static TariffAttribute getAttributeFromRecord(org.jooq.Record record) {
		String name = record.get(TARIFF_PARAMS.PARAM_NAME);
		String op = record.get(TARIFF_PARAMS.PARAM_OP);
		String value = record.get(TARIFF_PARAMS.PARAM_VALUE);
		String type = record.get(TARIFF_PARAMS.PARAM_TYPE);
		// The stored type text is mapped through TariffAttributeType.byType; name, operator and
		// value pass through unchanged.
		return new TariffAttribute(name, op, value, TariffAttributeType.byType(type));
	}

	private static org.cyberix.mercury.object.Tariff createTariffFromRecords(TariffRecord tariffRecord,
		Result<TariffParamsRecord> tariffParamsRecords) {
		String name = tariffRecord.get(TARIFF.TARIFF_NAME);
		String domain = tariffRecord.get(TARIFF.DOMAIN_NAME);
		String code = tariffRecord.get(TARIFF.TARIFF_CODE);
		String description = tariffRecord.get(TARIFF.TARIFF_DESCR);
		Calendar createDate = Calendar.getInstance();
		// Copies the timestamp's millisecond instant into a Calendar in the default time zone.
		createDate.setTimeInMillis(tariffRecord.get(TARIFF.CREATE_DATE).getTime());
		// The query has no ORDER BY, so attributes keep whatever order the database returns.
		List<TariffAttribute> tariffAttrs = tariffParamsRecords.stream()
			.map(TariffDaoImpl::getAttributeFromRecord)
			.collect(Collectors.toList());

		org.cyberix.mercury.object.Tariff tariff = new org.cyberix.mercury.object.Tariff(name, domain, code);
		tariff.setCreateDate(createDate);
		// A null or blank description becomes "".
		tariff.setDescription(StringUtils.defaultIfBlank(description, ""));
		tariff.setAttributes(tariffAttrs);
		return tariff;
	}

}
