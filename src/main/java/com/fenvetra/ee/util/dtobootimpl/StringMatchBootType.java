/*
 * Its only value, EQUALS, makes StringMatchBoot compare whole strings.
 */
package com.fenvetra.ee.util.dtobootimpl;

public enum StringMatchBootType {
    EQUALS
}
