/*
 * Serializes six integer fields into a tagged payload carried by MessageHeader and reads them
 * back. Each field starts at -1, which marks it absent: toBytes writes tags 1 to 6 only for fields
 * not equal to -1, and parse fills only the fields whose tags appear.
 */
package LansaVia;

/**
 * Message whose integer fields are written as numbered tag/value pairs.
 */
class DatabricksRecord extends MessageHeader {

  private int parentId = -1;
  private int ownerId = -1;
  private int startOffset = -1;
  private int endOffset = -1;
  private int rowCount = -1;
  private int totalSize = -1;

  public int getParentId() {
    return parentId;
  }

  public int getOwnerId() {
    return ownerId;
  }

  public int getStartOffset() {
    return startOffset;
  }

  public int getEndOffset() {
    return endOffset;
  }

  public int getRowCount() {
    return rowCount;
  }

  public int getTotalSize() {
    return totalSize;
  }

  public void setStartOffset(int startOffset) {
    this.startOffset = startOffset;
  }

  public void setEndOffset(int endOffset) {
    this.endOffset = endOffset;
  }

  /**
   * The flag is the lowest bit of the header's minor value; setFlag sets it and keeps the other
   * bits.
   */
  public boolean isFlagged() {
    return (this.getMinor() & 1) == 1;
  }

  public void setFlag() {
    this.setMinor(this.getMinor() | 1);
  }

  @Override
  public byte[] toBytes() {
    FieldStream writer = new FieldStream();
    if (parentId != -1) {
      writer.writeTag(1);
      writer.writeValue(parentId);
    }
    if (ownerId != -1) {
      writer.writeTag(2);
      writer.writeValue(ownerId);
    }
    if (startOffset != -1) {
      writer.writeTag(3);
      writer.writeValue(startOffset);
    }
    if (endOffset != -1) {
      writer.writeTag(4);
      writer.writeValue(endOffset);
    }
    if (rowCount != -1) {
      writer.writeTag(5);
      writer.writeValue(rowCount);
    }
    if (totalSize != -1) {
      writer.writeTag(6);
      writer.writeValue(totalSize);
    }
    // The major value is set to 4 on every call, before the payload is attached and the header
    // produces the bytes.
    setMajor(4);
    setPayload(writer.toByteArray());
    return super.toBytes();
  }

  @Override
  public void parse(byte[] data) {
    super.parse(data);
    FieldStream reader = new FieldStream(getPayload());
    // Reads tag/value pairs until the payload is used up; a repeated tag overwrites the earlier
    // value.
    while (reader.remaining() > 0) {
      switch (reader.readTag()) {
        case 1:
          parentId = reader.readValue();
          break;
        case 2:
          ownerId = reader.readValue();
          break;
        case 3:
          startOffset = reader.readValue();
          break;
        case 4:
          endOffset = reader.readValue();
          break;
        case 5:
          rowCount = reader.readValue();
          break;
        case 6:
          totalSize = reader.readValue();
          break;
        default:
          // Unknown tags are skipped.
          reader.readValue();
      }
    }
  }
}
