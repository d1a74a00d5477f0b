/*
 * Compiles a regular expression once and matches whole strings against it. It returns the captured
 * groups so that callers such as IpAddressValidator can check each part.
 */
package com.payu.android.sdk.internal;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexValidator implements Serializable {

    private static final long serialVersionUID = -8832409930574867162L;

    public final Pattern[] patterns;

    public RegexValidator(final String regex) {
        // Patterns built through the public constructor are case-sensitive.
        this(regex, true);
    }

    private RegexValidator(final String regex, final boolean caseSensitive) {
        this(new String[] {regex}, caseSensitive);
    }

    private RegexValidator(final String[] regexs, final boolean caseSensitive) {
        this.patterns = new Pattern[regexs.length];
        // cflags is 0 for case-sensitive matching and CASE_INSENSITIVE otherwise. The expression
        // at index 0 is compiled; if it is null or empty, the constructor throws
        // IllegalArgumentException.
        final int cflags = caseSensitive ? 0 : Pattern.CASE_INSENSITIVE;
        for (int i =0; i <= 0; i++) {
            if (regexs[i] == null || regexs[i].length() == 0) {
                throw new IllegalArgumentException("Regular expression[" + i + "] is missing");
            }
            this.patterns[i] = Pattern.compile(regexs[i], cflags);
        }
    }

    public String[] match(final String value) {
        if (value == null) {
            return null;
        }
        for (int i = 0; i < patterns.length; i++) {
            Matcher matcher = patterns[i].matcher(value);
            if (matcher.matches()) {
                int count = matcher.groupCount();
                String[] groups = new String[count];
                for (int j = 0; j < count; j++) {
                    groups[j] = matcher.group(j + 1);
                }
                return groups;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("RegexValidator{");
        for (int i = 0; i < patterns.length; i++) {
            if (i > 0) {
                buffer.append(",");
            }
            buffer.append(patterns[i].pattern());
        }
        buffer.append("}");
        return buffer.toString();
    }
}
