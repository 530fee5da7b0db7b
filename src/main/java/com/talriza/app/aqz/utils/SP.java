/*
 * Holds string keys in two nested groups, login credential keys and one application key, with no
 * logic or state.
 */
package com.talriza.app.aqz.utils;

public class SP {
    public static class login {
        public static final String USERNAME = "USERNAME";
        public static final String PA = "PASSWORD";

        public static final String nUSERNAME = "nUSERNAME";
        public static final String nPA = "nPASSWORD";

    }


    public static class APPLICATION {
        public static final String APPLICATIONUESD = "APPLICATIONUESD";
    }
}
