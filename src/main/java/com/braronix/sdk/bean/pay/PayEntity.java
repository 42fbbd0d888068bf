/*
 * Adds no members, so it parses like PayBean and starts with payStatus set to 0.
 */
package com.braronix.sdk.bean.pay;

public class PayEntity extends PayBean {
}
