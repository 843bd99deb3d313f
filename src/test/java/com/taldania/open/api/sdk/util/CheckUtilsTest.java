/*
 * Pins the behaviour of the CheckUtils validators and of RequestParametersHolder: each rejected
 * value must raise ApiRuleException with code error_param, every bound is inclusive, and
 * application parameters take precedence over protocol parameters when the two are merged.
 */
package com.taldania.open.api.sdk.util;

import com.taldania.open.api.sdk.constant.ErrorCodeConstants;
import com.taldania.open.api.sdk.exception.ApiRuleException;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

import static org.junit.Assert.*;

public class CheckUtilsTest {

    /**
     * Routes every rejection through one assertion on the error code.
     */
    private static void assertRejected(ThrowingRunnable check) {
        assertEquals(ErrorCodeConstants.error_param, assertThrows(ApiRuleException.class, check).getErrorCode());
    }

    @Test
    public void emptinessByteLengthAndRegex() {
        // Whitespace-only text counts as empty, unlike StringUtils.isEmpty, which checks only null
        // and length.
        assertRejected(() -> CheckUtils.checkNotEmpty(" \t", "s"));
        assertRejected(() -> CheckUtils.checkNotEmpty(Collections.emptyList(), "l"));
        assertRejected(() -> CheckUtils.checkNotEmpty(null, "n"));
        // A non-null value that is not text, such as 0, passes.
        CheckUtils.checkNotEmpty(0, "i");

        // The count here is not UTF-8 bytes, where 中 alone takes 3: 中 counts 2 and a counts 1, so
        // 中a sits at the limit of 3 and 中ab, at 4, fails.
        CheckUtils.checkMaxByteLength("中a", 3, "b");
        assertRejected(() -> CheckUtils.checkMaxByteLength("中ab", 3, "b"));

        CheckUtils.checkRegex("123", "r", Pattern.compile("\\d+"));
        assertRejected(() -> CheckUtils.checkRegex("123a", "r", Pattern.compile("\\d+")));
        // A null value fails the pattern check instead of passing.
        assertRejected(() -> CheckUtils.checkRegex(null, "r", Pattern.compile("\\d+")));
    }

    @Test
    public void boundsAreInclusive() {
        // Each pair probes the limit itself, which passes, and one step beyond, which fails.
        CheckUtils.checkMaxValue(5L, 5L, "v");
        assertRejected(() -> CheckUtils.checkMaxValue(6L, 5L, "v"));
        CheckUtils.checkMinValue(5, 5, "v");
        assertRejected(() -> CheckUtils.checkMinValue(4, 5, "v"));
        CheckUtils.checkMaxLength("abc", 3, "v");
        assertRejected(() -> CheckUtils.checkMaxLength("abcd", 3, "v"));
        CheckUtils.checkMaxListSize(Arrays.asList(1, 2), 2, "v");
        assertRejected(() -> CheckUtils.checkMaxListSize(Arrays.asList(1, 2, 3), 2, "v"));
        CheckUtils.checkMinListSize(Arrays.asList(1, 2), 2, "v");
        assertRejected(() -> CheckUtils.checkMinListSize(Arrays.asList(1), 2, "v"));
    }

    @Test
    public void applicationParamsOverrideProtocolParams() {
        RequestParametersHolder holder = new RequestParametersHolder();
        StringHashMap protocol = new StringHashMap();
        // String values bind to the inherited HashMap.put, not the converting overload.
        protocol.put("user_key", "k");
        protocol.put("sign", "s");
        StringHashMap application = new StringHashMap();
        application.put("sign", "app");
        holder.setProtocalMustParams(protocol);
        holder.setApplicationUrlParams(application);
        // sign is present in both maps, and the application value app wins.
        assertEquals("app", holder.getAllParams().get("sign"));
        assertEquals("k", holder.getAllParams().get("user_key"));
    }
}
