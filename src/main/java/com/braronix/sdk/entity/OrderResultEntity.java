/*
 * Single-field holder for an order status, kept as a raw String.
 */
package com.braronix.sdk.entity;

public class OrderResultEntity {

    public String status;

}
