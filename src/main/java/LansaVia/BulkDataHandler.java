/*
 * Callback interface for receiving bulk data as status messages, records, fields, values and
 * binary items. The field, value and binary calls each also have a separate update variant.
 */
package LansaVia;

public  interface  BulkDataHandler
{
  void notifyStatus(int rowId, String statusMsg);

  void notifyRecord(int rowId, String key, int count, String criteria,
                    String rootElementPath, String rowElementName, String childElementName,
                    boolean flag, byte[] byteBuffer, String value1, int flags);

  void notifyField(String key, int count, int flags, String value);

  /**
   * Each Update method takes exactly the same parameters as its plain counterpart.
   */
  void notifyFieldUpdate(String key, int count, int flags, String value);

  void notifyValue(String key, int count, String value);

  void notifyBinary(String value,int value0,byte[] byteBufferOne,String value1,String value2,String value3,boolean[] flagArr);

  void notifyBinaryUpdate(String value,int value0,byte[] byteBufferOne,String value1,String value2,String value3,boolean[] flagArr);

  void notifyValueUpdate(String key, int count, String value);
}
