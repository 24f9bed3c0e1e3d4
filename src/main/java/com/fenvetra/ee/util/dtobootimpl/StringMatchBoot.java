package com.fenvetra.ee.util.dtobootimpl;

/**
 * Matches a string, such as a class or method name, against a value in the way its type names.
 */
public class StringMatchBoot {

    private final StringMatchBootType type;

    private final String value;

    public StringMatchBoot(StringMatchBootType type, String value) {
        this.type = type;
        this.value = value;
    }

    public boolean matches(String input) {
        return type == StringMatchBootType.EQUALS && value.equals(input);
    }
}
