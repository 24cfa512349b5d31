/*
 * Defines a SQL dialect reported as DynamicsCRM. It recognizes matching connection URLs, enables
 * dialect options during setup and supplies the driver's type-information records. getTypeInfo2
 * builds a fixed list of fifteen records, from VARCHAR through two timestamp variants. It then
 * reads the type names from the live connection's metadata and appends a UUID record only if the
 * server lists one. If the metadata call throws, the fixed list is returned without that check.
 */
package LansaVia;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DynamicsCrmConnector extends AbstractDialect {
    /**
     * The settings are passed to the base dialect unchanged, and no connection work is done here.
     */
    public DynamicsCrmConnector(ConnectionSettings2 settings) {
        super(settings);
    }

    @Override
    public String getProductName() {
        return "DynamicsCRM";
    }

    @Override
    protected void setup(boolean readOnly) throws Exception {
        // The base setup runs first so that enableOptions() replaces whatever dialect options it left
        // behind.
        super.setup(readOnly);
        enableOptions();
    }

    /**
     * A null or empty URL is rejected before any matching. Otherwise the URL is accepted if
     * SettingsUtil.matches accepts either the product name or the driver class name.
     */
    public static boolean acceptsUrl(String url) {
        return !SettingsUtil.isNullOrEmpty(url) && (SettingsUtil.matches(url, "DynamicsCRM") || SettingsUtil.matches(url, "cdata.jdbc.dynamicscrm.DynamicsCRMDriver"));
    }

    private void enableOptions() {
        // A new options object replaces any existing one before it is enabled.
        this.dialectOptions = createDialectOptions();
        this.dialectOptions.enabled = true;
    }

    @Override
    protected Vector getTypeInfo2() throws SQLException {
        // Records are added in a fixed order, and callers receive them in that order.
        Vector v = new Vector();
        {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "VARCHAR";
            r.dataType = Types.VARCHAR;
            // The length-bearing types VARCHAR, CHAR, BINARY and VARBINARY report
            // Integer.MAX_VALUE, 2147483647, as their maximum precision and fill {0} in
            // createFormat with the length.
            r.precision = 2147483647;
            r.createFormat = "VARCHAR({0})";
            r.createParams = "length";
            r.localTypeName = "VARCHAR";
            r.fixedPrecScale = false;
            r.searchable = true;
            // Only DECIMAL supplies a default precision and scale. Every other record leaves both
            // null, so consumers must handle null.
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }
        {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "CHAR";
            r.dataType = Types.CHAR;
            r.precision = 2147483647;
            r.createFormat = "CHAR({0})";
            r.createParams = "length";
            r.localTypeName = "CHAR";
            r.fixedPrecScale = false;
            r.searchable = true;
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }
        {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "BIT";
            // BIT is reported under the JDBC BOOLEAN type code, not Types.BIT.
            r.dataType = Types.BOOLEAN;
            r.precision = 1;
            r.createFormat = "BIT";
            r.createParams = null;
            r.localTypeName = "BIT";
            r.fixedPrecScale = true;
            r.searchable = true;
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }
        {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "BINARY";
            r.dataType = Types.BINARY;
            r.precision = 2147483647;
            r.createFormat = "BINARY({0})";
            r.createParams = "length";
            r.localTypeName = "BINARY";
            r.fixedPrecScale = false;
            r.searchable = true;
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }
        {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "VARBINARY";
            r.dataType = Types.VARBINARY;
            r.precision = 2147483647;
            r.createFormat = "VARBINARY({0})";
            r.createParams = "length";
            r.localTypeName = "VARBINARY";
            r.fixedPrecScale = false;
            r.searchable = true;
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }
        {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "BIGINT";
            r.dataType = Types.BIGINT;
            // These integer precisions are digit counts: 19, 10 and 5 digits cover the largest
            // 64-, 32- and 16-bit signed values of BIGINT, INTEGER and SMALLINT.
            r.precision = 19;
            r.createFormat = "BIGINT";
            r.createParams = null;
            r.localTypeName = "BIGINT";
            r.fixedPrecScale = true;
            r.searchable = true;
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }
        {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "INTEGER";
            r.dataType = Types.INTEGER;
            r.precision = 10;
            r.createFormat = "INTEGER";
            r.createParams = null;
            r.localTypeName = "INTEGER";
            r.fixedPrecScale = true;
            r.searchable = true;
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }
        {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "SMALLINT";
            r.dataType = Types.SMALLINT;
            r.precision = 5;
            r.createFormat = "SMALLINT";
            r.createParams = null;
            r.localTypeName = "SMALLINT";
            r.fixedPrecScale = true;
            r.searchable = true;
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }
        {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "FLOAT";
            r.dataType = Types.FLOAT;
            // FLOAT and DOUBLE report 24 and 53, the mantissa bits of IEEE single and double
            // precision.
            r.precision = 24;
            r.createFormat = "FLOAT";
            r.createParams = null;
            r.localTypeName = "FLOAT";
            r.fixedPrecScale = true;
            r.searchable = true;
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }
        {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "DOUBLE";
            r.dataType = Types.DOUBLE;
            r.precision = 53;
            r.createFormat = "DOUBLE";
            r.createParams = null;
            r.localTypeName = "DOUBLE";
            r.fixedPrecScale = true;
            r.searchable = true;
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }
        {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "DECIMAL";
            r.dataType = Types.DECIMAL;
            r.precision = 38;
            // {0} is the precision and {1} the scale, in the order createParams lists them.
            // Substituting the defaults below gives DECIMAL(38,0).
            r.createFormat = "DECIMAL({0},{1})";
            r.createParams = "precision, scale";
            r.localTypeName = "DECIMAL";
            r.fixedPrecScale = true;
            // DECIMAL is the only record in the fixed list marked not searchable.
            r.searchable = false;
            r.defaultPrecision = "38";
            r.defaultScale = "0";
            v.add(r);
        }
        {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "DATE";
            r.dataType = Types.DATE;
            r.precision = 3;
            r.createFormat = "DATE";
            r.createParams = null;
            r.localTypeName = "DATE";
            r.fixedPrecScale = true;
            r.searchable = true;
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }
        {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "TIME";
            r.dataType = Types.TIME;
            r.precision = 5;
            r.createFormat = "TIME";
            r.createParams = null;
            r.localTypeName = "TIME";
            r.fixedPrecScale = true;
            r.searchable = true;
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }
        {
            TypeInfoRecord r = new TypeInfoRecord();
            // This record and the next share createFormat TIMESTAMP and base type Types.TIMESTAMP.
            // They differ in typeName, localTypeName and dataType; the next record uses a numeric
            // code in place of a JDBC constant.
            r.typeName = "TimeZoneIndependent";
            r.dataType = Types.TIMESTAMP;
            // baseDataType is set only on the two timestamp records, and the others keep the
            // record's default.
            r.baseDataType = Types.TIMESTAMP;
            r.precision = 8;
            r.createFormat = "TIMESTAMP";
            r.createParams = null;
            r.localTypeName = "TIMESTAMP";
            r.fixedPrecScale = true;
            r.searchable = true;
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }
        {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "TIMESTAMP";
            r.dataType = 132184;
            r.baseDataType = Types.TIMESTAMP;
            r.precision = 8;
            r.createFormat = "TIMESTAMP";
            r.createParams = null;
            r.localTypeName = "TIMESTAMP_TZ";
            r.fixedPrecScale = true;
            r.searchable = true;
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }

        ResultSet rs;
        // Not reaching the metadata is not treated as an error; the fixed records are still
        // returned.
        try {
            rs = this.jdbcConnection.getMetaData().getTypeInfo();
        } catch (Exception e) {
            return v;
        }
        // Collects every type name the server reports, but only whether UUID is present is used
        // afterwards.
        List typeNames = new ArrayList();

        // A null result set is handled like an empty one.
        if (rs != null) {
            while (rs.next()) {
                // Names are upper-cased so that the UUID check matches whatever case the server
                // uses.
                String typeName = rs.getString("TYPE_NAME").toUpperCase();
                typeNames.add(typeName);
            }
        }

        // Appended last, so when present UUID is the final record in the list.
        if (typeNames.contains("UUID")) {
            TypeInfoRecord r = new TypeInfoRecord();
            r.typeName = "UUID";
            r.dataType = 66647;
            r.precision = 16;
            r.createFormat = "UUID";
            r.createParams = null;
            r.localTypeName = "UUID";
            // Unlike the fixed numeric and date types, UUID is marked neither fixed-precision nor
            // searchable, and its precision is 16.
            r.fixedPrecScale = false;
            r.searchable = false;
            r.defaultPrecision = null;
            r.defaultScale = null;
            v.add(r);
        }

        return v;
    }
}
