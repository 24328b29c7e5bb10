// Stand-in for the maker's SecuritySDK (a library that cannot be had here), written from the app's
// calls: it keeps the key it is given and does nothing else.
package com.dorrerix.securitysdklibrary;

public class SecuritySDK {
    private static String key;

    public static void init(String key) {
        SecuritySDK.key = key;
    }
}
