/*
 * Formats a JavaScript call expression from a function name and arguments, choosing a literal form
 * for each argument by its Java type.
 */
package com.rentalio.epubreader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsCallBuilder {
    public static String buildCall(String methodName, Object... params) {
        final StringBuilder builder = new StringBuilder();
        builder.append(methodName).append('(');
        try {
            for (Object param : params) {
                // JSON values are inserted verbatim, since their toString already yields valid
                // literal syntax.
                if (param instanceof JSONArray || param instanceof JSONObject) {
                    builder.append(param.toString());
                } else if (param instanceof Boolean) {
                    builder.append(String.valueOf(param)); //no escape required
                } else if (param instanceof Number) {
                    builder.append(JSONObject.numberToString(((Number) param)));
                } else if (param == null) {
                    builder.append("undefined");
                } else {
                    builder.append(JSONObject.quote(String.valueOf(param)));
                }
                builder.append(',');
            }
            // The trailing comma is removed only when arguments exist: buildCall("f") gives f(),
            // while buildCall("f", 2, "a", null, true) gives f(2,"a",undefined,true).
            if (params != null && params.length > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            builder.append(')');
            return builder.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("problem escaping arguments", e);
        }
    }
}
