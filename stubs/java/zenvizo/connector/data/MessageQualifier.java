// Stand-in for zenvizo.connector.data.MessageQualifier (connector model, not available): a stored
// record definition with its name, its enable flag and its recognition formulas.
package zenvizo.connector.data;

import java.io.Serializable;

import zenvizo.connector.MessageIndexedRecord;

public class MessageQualifier implements Serializable {
    private String name;
    private boolean enable;
    private String[] formula;
    private MessageIndexedRecord record;

    public void setName(String name) {
        this.name = name;
    }

    /** The name given by setName, else the record's name. */
    public String getName() {
        return name != null ? name : record == null ? null : record.getRecordName();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setFormula(String formula) {
        this.formula = new String[] { formula };
    }

    public void setFormula(String[] formula) {
        this.formula = formula;
    }

    public void setRecord(MessageIndexedRecord record) {
        this.record = record;
    }

    public MessageIndexedRecord getRecord() {
        return record;
    }

    public String display() {
        StringBuffer sb = new StringBuffer("qualifier " + getName() + " enable=" + enable);
        for (int i = 0; formula != null && i < formula.length; i++)
            sb.append("\n  formula: " + formula[i]);
        return sb.append("\n" + record).toString();
    }
}
