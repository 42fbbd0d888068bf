/*
 * Part of the stand-in for the SDK's own server (see StandInServer): one decrypted request, the
 * JSON map the SDK sent, with small readers. A handler refuses a request by throwing Refused;
 * the client gets code 0 and the message.
 */
package com.braronix.server;

import java.math.BigDecimal;
import java.util.Map;

final class Req {

    /** A refused request: answered as code 0 with this message. */
    static final class Refused extends Exception {
        Refused(String msg) {
            super(msg);
        }
    }

    final String path;
    final Map<String, Object> params;

    Req(String path, Map<String, Object> params) {
        this.path = path;
        this.params = params;
    }

    /** The field as text, "" when missing or null. */
    String str(String key) {
        Object v = params.get(key);
        return v == null ? "" : String.valueOf(v).trim();
    }

    /** The field as text; refuses the request with msg when it is empty. */
    String need(String key, String msg) throws Refused {
        String v = str(key);
        if (v.isEmpty()) {
            throw new Refused(msg);
        }
        return v;
    }

    int intOf(String key, int def) {
        try {
            return Integer.parseInt(str(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A money field ("6", "6.0", "6.50"); "" counts as 0; anything else or below 0 is refused. */
    BigDecimal money(String key) throws Refused {
        String v = str(key);
        if (v.isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            BigDecimal m = new BigDecimal(v);
            if (m.signum() < 0) {
                throw new Refused("金额错误");
            }
            return m;
        } catch (NumberFormatException e) {
            throw new Refused("金额错误");
        }
    }

    /** page (from 1) and pageSize (default 10) of a list request. */
    int page() {
        return Math.max(1, intOf("page", 1));
    }

    int pageSize() {
        int size = intOf("pageSize", 10);
        return size < 1 ? 10 : Math.min(size, 100);
    }
}
