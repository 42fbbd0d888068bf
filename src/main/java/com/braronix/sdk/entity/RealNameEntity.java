/*
 * Carries isVerified as an int flag rather than a boolean.
 */
package com.braronix.sdk.entity;

public class RealNameEntity {
    public int isVerified;
}
