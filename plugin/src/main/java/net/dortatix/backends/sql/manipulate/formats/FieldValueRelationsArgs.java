/*
 * Holds one condition or assignment as field, operator text and value. Format renders it as a
 * placeholder clause, and the value is bound separately through getArg.
 */
package net.dortatix.backends.sql.manipulate.formats;

public class FieldValueRelationsArgs
{
    private String field;
    private String arg;
    private String operation;
    
    public FieldValueRelationsArgs(final String field, final String operation, final String arg) {
        this.field = field;
        this.arg = arg;
        this.operation = operation;
    }
    
    /**
     * For example ("level", "!=", "5") gives "level <> ?", and "==" becomes SQL "=". A null
     * operation throws NullPointerException from the switch.
     */
    public String format() {
        // Unknown operators fall back to equality
        String operation = " = ";
        switch (this.operation) {
            case "<=": {
                operation = " <= ";
                break;
            }
            case ">=": {
                operation = " >= ";
                break;
            }
            case "==": {
                operation = " = ";
                break;
            }
            case "!=": {
                operation = " <> ";
                break;
            }
            case "<": {
                operation = " < ";
                break;
            }
            case ">": {
                operation = " > ";
                break;
            }
        }
        // Only the field name enters the SQL text; the value never does.
        return this.field + operation + "?";
    }
    
    public String getArg() {
        return this.arg;
    }
}
