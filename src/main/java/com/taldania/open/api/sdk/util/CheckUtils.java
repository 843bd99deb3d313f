/*
 * Static argument checks for requests. Each returns quietly when the value passes; otherwise it
 * throws ApiRuleException with error_param (7) and a message that starts with "client-error:" and
 * names the argument. Every check except checkNotEmpty and checkRegex passes a null value.
 * checkNotEmpty rejects null, and checkRegex tests it as the text "null".
 */
package com.taldania.open.api.sdk.util;

import com.taldania.open.api.sdk.constant.ErrorCodeConstants;
import com.taldania.open.api.sdk.exception.ApiRuleException;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtils {

    public static void checkRegex(Object tvalue, String valueName, Pattern pattern) throws ApiRuleException {
        // String.valueOf turns null into "null" and numbers into their decimal text, so 42 is
        // matched as "42".
        String value = String.valueOf(tvalue);

        Matcher matcher = pattern.matcher(value);
        // matches() needs the whole string to fit the pattern, not just a part: "a1" fails against
        // [a-z]+.
        if (!matcher.matches()) {
            throw new ApiRuleException(ErrorCodeConstants.error_param,  new StringBuilder("client-error:Invalid Arguments: ").append(valueName).append("[")
                .append(value).append("]").append(" can not matche the regex(").append(pattern).append(").").toString());
        }
    }

    /**
     * Rejects null, and for strings, collections, arrays and maps also rejects empty ones; any
     * other non-null object, such as a number, passes.
     */
    public static void checkNotEmpty(Object tvalue, String valueName) throws ApiRuleException {
        if (tvalue == null) {
            throw new ApiRuleException(ErrorCodeConstants.error_param,  "client-error:Missing Required Arguments:" + valueName + "");
        }
        if (tvalue instanceof String) {
            String value = String.valueOf(tvalue);
            // Whitespace-only counts as missing: "  " trims to length 0.
            if (value.trim().length() == 0) {
                throw new ApiRuleException(ErrorCodeConstants.error_param,  "client-error:Missing Required Arguments:" + valueName + "");
            }
        } else if (tvalue instanceof Collection<?>) {
            if (((Collection<?>) tvalue).size() == 0) {
                throw new ApiRuleException(ErrorCodeConstants.error_param,  "client-error:Missing Required Arguments:" + valueName + "");
            }
        } else if (tvalue.getClass().isArray()) {
            if (Array.getLength(tvalue) == 0) {
                throw new ApiRuleException(ErrorCodeConstants.error_param,  "client-error:Missing Required Arguments:" + valueName + "");
            }
        } else if (tvalue instanceof Map<?, ?>) {
            if (((Map<?,?>) tvalue).size() == 0) {
                throw new ApiRuleException(ErrorCodeConstants.error_param,  "client-error:Missing Required Arguments:" + valueName + "");
            }
        }
    }

    /**
     * Compares StringUtils.lengthCaseSbs(value), not value.length(), with the limit; a count equal
     * to maxByteLength passes, and the message repeats the value itself.
     */
    public static void checkMaxByteLength(String value, int maxByteLength, String valueName) throws ApiRuleException {
        if (value != null) {
            int lengthCaseSbs = StringUtils.lengthCaseSbs(value);
            if (lengthCaseSbs > maxByteLength) {
                throw new ApiRuleException(ErrorCodeConstants.error_param,  "client-error:Invalid Arguments:the " + valueName + "[" + value + "] can not be larger than " + maxByteLength + " bytes.");
            }
        }
    }

    public static void checkMaxLength(String value, int maxLength, String valueName) throws ApiRuleException {
        // Counts UTF-16 chars, and the limit is inclusive: maxLength 3 accepts "abc" and rejects
        // "abcd".
        if (value != null && value.length() > maxLength) {
            throw new ApiRuleException(ErrorCodeConstants.error_param,  "client-error:Invalid Arguments:the length of " + valueName + " can not be larger than " + maxLength + ".");
        }
    }

    public static void checkMaxListSize(Collection<?> list, int maxSize, String listName) throws ApiRuleException {
        // Only a larger list throws; a list of exactly maxSize elements passes.
        if (list != null && list.size() > maxSize) {
            throw new ApiRuleException(ErrorCodeConstants.error_param,  "client-error:Invalid Arguments:the List size of " + listName + " must be less than " + maxSize + ".");
        }
    }

    public static void checkMinListSize(Collection<?> list, int minSize, String listName) throws ApiRuleException {
        // A list of exactly minSize elements passes; size 2 with minSize 3 throws.
        if (list != null && list.size() < minSize) {
            throw new ApiRuleException(ErrorCodeConstants.error_param,  "client-error:Invalid Arguments:the List size of " + listName + " can not be less than " + minSize + ".");
        }
    }

    public static void checkMaxValue(Long value, long maxValue, String fieldName) throws ApiRuleException {
        // Unboxes only after the null check; a value equal to maxValue passes, and maxValue + 1
        // throws.
        if (value != null && value > maxValue) {
            throw new ApiRuleException(ErrorCodeConstants.error_param,  "client-error:Invalid Arguments:the value of " + fieldName + " can not be larger than " + maxValue + ".");
        }
    }

    /**
     * Same inclusive rule for Integer; an int argument can box to Integer but not to Long, so it
     * resolves to this overload.
     */
    public static void checkMaxValue(Integer value, int maxValue, String fieldName) throws ApiRuleException {
        if (value != null && value > maxValue) {
            throw new ApiRuleException(ErrorCodeConstants.error_param,  "client-error:Invalid Arguments:the value of " + fieldName + " can not be larger than " + maxValue + ".");
        }
    }

    /**
     * The bound is inclusive: a value equal to minValue passes, and minValue - 1 throws.
     */
    public static void checkMinValue(Long value, long minValue, String fieldName) throws ApiRuleException {
        if (value != null && value < minValue) {
            throw new ApiRuleException(ErrorCodeConstants.error_param,  "client-error:Invalid Arguments:the value of " + fieldName + " can not be less than " + minValue + ".");
        }
    }

    /**
     * Same inclusive lower bound for Integer values; null passes.
     */
    public static void checkMinValue(Integer value, int minValue, String fieldName) throws ApiRuleException {
        if (value != null && value < minValue) {
            throw new ApiRuleException(ErrorCodeConstants.error_param,  "client-error:Invalid Arguments:the value of " + fieldName + " can not be less than " + minValue + ".");
        }
    }
}
