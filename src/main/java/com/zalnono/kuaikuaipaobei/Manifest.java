/*
 * Exposes one custom permission name, scoped under the app's package, as a constant.
 */
package com.zalnono.kuaikuaipaobei;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zalnono.kuaikuaipaobei.permission.JPUSH_MESSAGE";
    }
}
