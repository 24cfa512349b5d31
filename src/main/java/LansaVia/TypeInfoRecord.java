package LansaVia;

import java.sql.JDBCType;

/**
 * One column type of a cache database: its name, type code, largest size and the format that
 * CREATE TABLE writes it with ({0} the length or precision, {1} the scale). The dialects name the
 * same slots differently; each slot keeps all its names (the getters read the ones CREATE TABLE
 * needs):
 *
 * <pre>
 * type code      dataType, sqlType (when both are set, the one that is not a java.sql.Types code)
 * base code      baseDataType, baseType, else the other of dataType/sqlType
 * size           precision, columnSize
 * create params  createParams, createParam
 * generic name   localTypeName, nativeTypeName, genericName, standardTypeName, mappedTypeName
 * fixed length   fixedSize, fixedLength, caseSensitive, fixedPrecScale, or preferred (beside matchable)
 * fixed prec.    matchable, withoutScale, defaultMapping, searchable, or preferred
 * max / min scale  fallbackPrecision, maxPrecision, minScale, defaultPrecision / fallbackScale, maxScale, defaultScale
 * </pre>
 * defaultPrecision and defaultScale fill DECIMAL({0},{1}) when the column gives none.
 */
public class TypeInfoRecord {
    public String typeName;
    public int dataType;
    public int sqlType;
    public int baseDataType;
    public int baseType;
    public int precision;
    public int columnSize;
    public String createFormat;
    public String createParams;
    public String createParam;
    public String localTypeName;
    public String nativeTypeName;
    public String genericName;
    public String standardTypeName;
    public String mappedTypeName;
    public Boolean preferred;
    public Boolean matchable;
    public Boolean fixedSize;
    public Boolean fixedLength;
    public Boolean caseSensitive;
    public Boolean fixedPrecScale;
    public Boolean withoutScale;
    public Boolean defaultMapping;
    public Boolean searchable;
    public String defaultPrecision;
    public String defaultScale;
    public String maxPrecision;
    public String maxScale;
    public String minScale;
    public String fallbackPrecision;
    public String fallbackScale;
    public String[] aliases;
    public int flags;

    /**
     * JDBCType.valueOf throws IllegalArgumentException for codes it does not define. That
     * exception serves as the test.
     */
    private static boolean isStandard(int code) {
        try {
            JDBCType.valueOf(code);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public int getTypeCode() {
        // When both are set and dataType is a JDBCType code, sqlType wins. For example, dataType
        // 12 with sqlType 1 gives 1, and dataType 5000 with sqlType 12 gives 5000.
        if (this.dataType != 0 && this.sqlType != 0) {
            return isStandard(this.dataType) ? this.sqlType : this.dataType;
        }
        // With only one set, that one is used. With neither set, the result is 0.
        return this.dataType != 0 ? this.dataType : this.sqlType;
    }

    public int getBaseCode() {
        // baseDataType wins over baseType when both are set.
        if (this.baseDataType != 0 || this.baseType != 0) {
            return this.baseDataType != 0 ? this.baseDataType : this.baseType;
        }
        // The sum minus the chosen code gives the other one. For example, 12 + 5000 - 5000 gives
        // 12. Any int overflow in the sum cancels out in the subtraction.
        return this.dataType != 0 && this.sqlType != 0 ? this.dataType + this.sqlType - getTypeCode() : getTypeCode();
    }

    public int getSize() {
        // A precision of 0 counts as unset and falls back to columnSize.
        return this.precision != 0 ? this.precision : this.columnSize;
    }

    public String getCreateParams() {
        // createParams wins whenever it is non-null, even when it is empty.
        return this.createParams != null ? this.createParams : this.createParam;
    }
}
