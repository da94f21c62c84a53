/*
 * Static helpers that build the SQL fragments used by the statement classes: comma-joined column
 * lists, AND-joined conditions, placeholder lists, join chains and a foreign-key toggle. Each
 * joiner appends a separator after every item, then deletes the last separator's characters.
 */
package net.dortatix.backends.sql.manipulate.formats;

public class Strings
{
    public static String fields(final String[] fields) {
        try {
            String output = "";
            for (final String field : fields) {
                output += field + ", ";
            }
            // Drop the trailing ", "
            final StringBuilder builder = new StringBuilder(output);
            // An empty array leaves output empty, so this deleteCharAt(-1) throws
            // StringIndexOutOfBoundsException; only a null array reaches the "*" fallback.
            builder.deleteCharAt(builder.length() - 1);
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
        catch (NullPointerException e) {
            return "*";
        }
    }
    
    public static String args(final FieldValueRelationsArgs[] args) throws NullPointerException {
        String output = "";
        for (final FieldValueRelationsArgs arg : args) {
            output += arg.format() + " AND ";
        }
        // Drop the trailing " AND "
        final StringBuilder builder = new StringBuilder(output);
        // Five characters is the length of " AND ", so conditions "a = ?" and "b > ?" become "a =
        // ? AND b > ?".
        for (int i = 0; i < 5; ++i) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
    
    /**
     * questionMarks(3) gives "?,?,?", and a quantity of zero or less throws on the deletion.
     */
    public static String questionMarks(final int quantity) {
        String output = "";
        for (int i = 0; i < quantity; ++i) {
            output += "?,";
        }
        final StringBuilder builder = new StringBuilder(output);
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }
    
    public static String foreignKeyConstraints(final boolean isEnabled) {
        return "SET FOREIGN_KEY_CHECKS =" + (isEnabled ? "1" : "0");
    }
    
    /**
     * A null array throws NullPointerException, which Select catches to turn joins off.
     */
    public static String multipleInnerJoins(final InnerJoin[] innerJoins) throws NullPointerException {
        String output = "";
        for (final InnerJoin join : innerJoins) {
            output += join.format() + " ";
        }
        final StringBuilder build = new StringBuilder(output);
        build.deleteCharAt(build.length() - 1);
        return build.toString();
    }
}
