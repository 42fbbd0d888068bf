/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.braronix.sdk.mvp.Iface;

public interface IBasePresenter {
}
