// Stand-in for zenvizo.connector.MessageIndexedRecord, the connector's indexed record (not
// available): a list of field values with a name, a description and its metadata.
package zenvizo.connector;

import java.util.ArrayList;

public class MessageIndexedRecord extends ArrayList {
    private String recordName;
    private String recordShortDescription;
    private MessageMetaData metaData = new MessageMetaData();

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordShortDescription(String recordShortDescription) {
        this.recordShortDescription = recordShortDescription;
    }

    public MessageMetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(MessageMetaData metaData) {
        this.metaData = metaData;
    }

    /** The record, its metadata and one line per field: description = value. */
    public String toString() {
        StringBuffer sb = new StringBuffer("record " + recordName
                + (recordShortDescription != null ? " (" + recordShortDescription + ")" : "") + " " + metaData);
        for (int i = 0; i < size(); i++)
            sb.append("\n  field " + i + ": " + metaData.getField(i) + " = " + get(i));
        return sb.toString();
    }
}
