/*
 * Checks both Validator.validate overloads: the Object one rejects null and accepts a plain
 * object, the Collection one rejects null and an empty list and accepts a one-element list. The
 * casts on null choose which overload runs.
 */
package com.belvino.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;

public class ValidatorTest {

    @Test
    public void validateAcceptsOnlyNonNullObjectsAndNonEmptyCollections() {
        assertFalse(Validator.validate((Object) null));
        assertTrue(Validator.validate(new Object()));
        assertFalse(Validator.validate((Collection) null));
        assertFalse(Validator.validate(new ArrayList<String>()));
        assertTrue(Validator.validate(Arrays.asList("a")));
    }
}
