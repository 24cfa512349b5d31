/*
 * Supplies the SQL type catalogue of a dialect: getDataTypes returns twelve fixed TypeInfoRecord
 * entries and adds a UUID entry only when the live connection's metadata reports a UUID type. Each
 * record pairs a type name with a numeric code, a maximum precision, a create format whose {0} and
 * {1} slots correspond to the parameters named in createParams, and flags for fixed size and
 * preference. isSalesforce is a separate static check on a connection URL.
 */
package LansaVia;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DataTypeProvider extends AbstractDialect {

	public DataTypeProvider(ConnectionSettings2 settings) {
		super(settings);
	}

	@Override
	protected Vector getDataTypes() throws SQLException {
		// The Vector's order is the catalogue order: the fixed types in the sequence below, then
		// UUID when present.
		Vector types = new Vector();
		TypeInfoRecord record = new TypeInfoRecord();
		record.typeName = "VARCHAR";
		record.dataType = 12;
		// 131072 is the longest VARCHAR length this catalogue offers; the length of a definition
		// belongs in the {0} of createFormat.
		record.precision = 131072;
		record.createFormat = "VARCHAR({0})";
		record.createParams = "length";
		record.nativeTypeName = "VARCHAR";
		record.fixedSize = false;
		record.preferred = true;
		record.defaultPrecision = null;
		record.defaultScale = null;
		types.add(record);
		record = new TypeInfoRecord();
		record.typeName = "CHAR";
		record.dataType = 1;
		record.precision = 255;
		record.createFormat = "CHAR({0})";
		record.createParams = "length";
		record.nativeTypeName = "CHAR";
		record.fixedSize = false;
		record.preferred = true;
		record.defaultPrecision = null;
		record.defaultScale = null;
		types.add(record);
		record = new TypeInfoRecord();
		record.typeName = "BIT";
		record.dataType = 16;
		record.precision = 1;
		record.createFormat = "BIT";
		record.createParams = null;
		record.nativeTypeName = "BIT";
		record.fixedSize = true;
		record.preferred = true;
		record.defaultPrecision = null;
		record.defaultScale = null;
		types.add(record);
		record = new TypeInfoRecord();
		record.typeName = "BIGINT";
		record.dataType = -5;
		record.precision = 19;
		record.createFormat = "BIGINT";
		record.createParams = null;
		record.nativeTypeName = "BIGINT";
		record.fixedSize = true;
		record.preferred = true;
		record.defaultPrecision = null;
		record.defaultScale = null;
		types.add(record);
		record = new TypeInfoRecord();
		record.typeName = "INTEGER";
		record.dataType = 4;
		record.precision = 10;
		record.createFormat = "INTEGER";
		record.createParams = null;
		record.nativeTypeName = "INTEGER";
		record.fixedSize = true;
		record.preferred = true;
		record.defaultPrecision = null;
		record.defaultScale = null;
		types.add(record);
		record = new TypeInfoRecord();
		record.typeName = "SMALLINT";
		record.dataType = 5;
		record.precision = 5;
		record.createFormat = "SMALLINT";
		record.createParams = null;
		record.nativeTypeName = "SMALLINT";
		record.fixedSize = true;
		record.preferred = true;
		record.defaultPrecision = null;
		record.defaultScale = null;
		types.add(record);
		record = new TypeInfoRecord();
		record.typeName = "FLOAT";
		record.dataType = 6;
		record.precision = 24;
		record.createFormat = "FLOAT";
		record.createParams = null;
		record.nativeTypeName = "FLOAT";
		record.fixedSize = true;
		record.preferred = true;
		record.defaultPrecision = null;
		record.defaultScale = null;
		types.add(record);
		record = new TypeInfoRecord();
		record.typeName = "DOUBLE";
		record.dataType = 8;
		record.precision = 53;
		record.createFormat = "DOUBLE";
		record.createParams = null;
		record.nativeTypeName = "DOUBLE";
		record.fixedSize = true;
		record.preferred = true;
		record.defaultPrecision = null;
		record.defaultScale = null;
		types.add(record);
		record = new TypeInfoRecord();
		record.typeName = "DECIMAL";
		record.dataType = 3;
		record.precision = 18;
		// DECIMAL is the only fixed entry not marked preferred and the only one with a default
		// precision and scale, 18 and 0, for the two slots named in createParams.
		record.createFormat = "DECIMAL({0},{1})";
		record.createParams = "precision, scale";
		record.nativeTypeName = "DECIMAL";
		record.fixedSize = true;
		record.preferred = false;
		record.defaultPrecision = "18";
		record.defaultScale = "0";
		types.add(record);
		record = new TypeInfoRecord();
		record.typeName = "DATE";
		record.dataType = 91;
		record.precision = 3;
		record.createFormat = "DATE";
		record.createParams = null;
		record.nativeTypeName = "DATE";
		record.fixedSize = true;
		record.preferred = true;
		record.defaultPrecision = null;
		record.defaultScale = null;
		types.add(record);
		record = new TypeInfoRecord();
		record.typeName = "TIME";
		record.dataType = 92;
		record.precision = 5;
		record.createFormat = "TIME";
		record.createParams = null;
		record.nativeTypeName = "TIME";
		record.fixedSize = true;
		record.preferred = true;
		record.defaultPrecision = null;
		record.defaultScale = null;
		types.add(record);
		record = new TypeInfoRecord();
		record.typeName = "TIMESTAMP";
		// TIMESTAMP is the only record that sets sqlType apart from dataType, and its native name
		// TIMESTAMP_TZ differs from its type name.
		record.dataType = 132184;
		record.sqlType = 93;
		record.precision = 8;
		record.createFormat = "TIMESTAMP";
		record.createParams = null;
		record.nativeTypeName = "TIMESTAMP_TZ";
		record.fixedSize = true;
		record.preferred = true;
		record.defaultPrecision = null;
		record.defaultScale = null;
		types.add(record);
		ResultSet rows = null;
		try {
			// If the metadata call throws, the fixed list is returned as is, so UUID support is
			// not probed on that path.
			rows = this.connection.getMetaData().getTypeInfo();
		} catch (Exception e) {
			return types;
		}
		List names = new ArrayList();
		if (rows != null) {
			while (rows.next()) {
				// Upper-casing makes the later UUID test case-insensitive, so a driver reporting
				// uuid or Uuid still matches.
				names.add(rows.getString("TYPE_NAME").toUpperCase());
			}
		}
		if (names.contains("UUID")) {
			record = new TypeInfoRecord();
			record.typeName = "UUID";
			record.dataType = 66647;
			record.precision = 16;
			record.createFormat = "UUID";
			record.createParams = null;
			record.nativeTypeName = "UUID";
			// Unlike the fixed numeric entries, UUID is marked variable size and not preferred.
			record.fixedSize = false;
			record.preferred = false;
			record.defaultPrecision = null;
			record.defaultScale = null;
			types.add(record);
		}
		return types;
	}

	// static methods

	public static boolean isSalesforce(String url) {
		// True only for a non-empty URL containing either text; SettingsUtil decides how emptiness
		// and containment are judged.
		return	!SettingsUtil.isEmpty(url) &&
			(SettingsUtil.contains(url, "salesforce") ||
			SettingsUtil.contains(url, "cdata.jdbc.salesforce.SalesforceDriver"));
	}
}
