/*
 * Works out the running Java major version once, when the class loads, from the java.version
 * system property, and keeps it in a constant.
 */
package app.core;

public abstract class JavaVersion {
    public static final int majorVersion;

    static {
        String property = System.getProperty("java.version");
        int i = -1;
        try {
            // "1.8.0_292" style versions carry the major number in the second part
            String[] split = property.split("[._]");
            // "17.0.2" splits to [17, 0, 2] and 17 is kept; a first part of 1 with nothing after
            // it stays 1.
            int parsed = Integer.parseInt(split[0]);
            i = (parsed == 1 && split.length > 1) ? Integer.parseInt(split[1]) : parsed;
        } catch (NumberFormatException ignored) {
        }
        if (i == -1) {
            // Fall back to the leading digits of the version string
            try {
                // Covers strings such as "11-ea", whose only part is not a number: the digits
                // before the first other character give 11.
                StringBuilder sb = new StringBuilder();
                for (int i2 = 0; i2 < property.length(); i2++) {
                    char ch = property.charAt(i2);
                    if (!Character.isDigit(ch)) {
                        break;
                    }
                    sb.append(ch);
                }
                i = Integer.parseInt(sb.toString());
            } catch (NumberFormatException ignored) {
            }
        }
        // A string with no leading digit leaves i at -1 and yields 6.
        majorVersion = i == -1 ? 6 : i;
    }
}
