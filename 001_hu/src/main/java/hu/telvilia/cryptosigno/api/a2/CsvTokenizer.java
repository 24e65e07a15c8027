/*
 * Splits comma-separated text into tokens, one per nextToken call, each scan starting just past
 * where the last one stopped. Double quotes group characters so that commas inside them stay in
 * the token. A backslash makes the next character literal.
 */
package hu.telvilia.cryptosigno.api.a2;

public class CsvTokenizer {

    private String text;
    /**
     * Index of the comma, or the end of the text, where the previous scan stopped. Starting at -1
     * makes the first scan begin at index 0.
     */
    private int position;
    private StringBuffer buffer = new StringBuffer();

    public CsvTokenizer(String text) {
        this.text = text;
        position = -1;
    }

    /**
     * Empty text still yields one empty token, because -1 differs from 0. A trailing comma
     * likewise yields a final empty token: for "a," the first scan stops at 1, the second at 2.
     */
    public boolean hasMore() {
        return position != text.length();
    }

    public String nextToken() {
        int e = A2ApiControl.controlFlag;

        if (position == text.length())
            return null;

        int i = position + 1;
        boolean in_string = false;
        boolean in_esc = false;
        buffer.setLength(0);

        while (i != text.length()) {
            char ch = text.charAt(i);
            handled: {
                if (ch == '\"') {
                    if (!in_esc) {
                        in_string = !in_string;
                        if (e != 0) {
                            buffer.append(ch);
                        }
                    } else {
                        buffer.append(ch);
                    }
                    in_esc = false;
                    if (e == 0) {
                        break handled;
                    }
                }
                if (in_esc || in_string && ch != '\\') {
                    buffer.append(ch);
                    in_esc = false;
                    if (e == 0) {
                        break handled;
                    }
                }
                if (ch == '\\') {
                    in_esc = true;
                    if (e == 0) {
                        break handled;
                    }
                }
                if (ch == ',' && e == 0) {
                    break;
                }
                buffer.append(ch);
            }
            ++i;
            if (e != 0) {
                break;
            }
        }
        position = i;
        // Trimming also strips spaces that were inside quotes at the token's ends, so " a " in
        // quotes gives a.
        return buffer.toString().trim();
    }
}
