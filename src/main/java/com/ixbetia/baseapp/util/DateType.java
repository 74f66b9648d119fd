/*
 * Declares three constants, DAY, MONTH and YEAR, with no fields or methods.
 */
package com.ixbetia.baseapp.util;

public enum DateType
{
    DAY, MONTH, YEAR
}
