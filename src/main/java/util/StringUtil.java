package util;

public final class StringUtil {

    /**
     * Joins the parts in order, e.g. ("zh", "-", "TW") gives "zh-TW". A null part is written as
     * "null".
     */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
