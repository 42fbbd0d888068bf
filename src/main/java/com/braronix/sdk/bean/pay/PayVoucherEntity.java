/*
 * Wraps a list of PayVoucherItem, bound by the field name "list".
 */
package com.braronix.sdk.bean.pay;

import java.util.List;

public class PayVoucherEntity {
    public List<PayVoucherItem> list;
}
