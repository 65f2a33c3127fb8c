/*
 * Builds a jOOQ field that puts the BINARY keyword before a user name value.
 */
package org.cyberix.mercury.impl.jooq;

import org.jetbrains.annotations.NotNull;
import org.jooq.Field;
import org.jooq.impl.DSL;

public class FieldUtils {

    @NotNull
    public static Field<String> getBinaryUserName(final String userName) {
        // The name is passed as a bind value for {0}, not pasted into the SQL text.
        return DSL.field("BINARY {0}", String.class, userName);
    }
}
