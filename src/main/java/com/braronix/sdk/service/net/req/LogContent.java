/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.braronix.sdk.service.net.req;

public class LogContent {
}
