/*
 * Declares four native accessors; the char and byte arrays they return are produced by native
 * code, not Java.
 */
package com.braronix.sdk.domain;

public class DesDeclaration {

    public native char[] getK();

    public native char[] getAESKEY();

    public native byte[] getKeyValue();

    public native byte[] getIv();

}
