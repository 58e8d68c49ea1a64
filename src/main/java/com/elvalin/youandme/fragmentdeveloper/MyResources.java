package com.elvalin.youandme.fragmentdeveloper;

/**
 * Resources of an extension module that a fragment class was loaded from. The app ships no
 * extension modules, so no class has any, and BaseFragment falls back to MainResource.
 */
public class MyResources extends BaseResources {
    public String packageName;

    public static MyResources getResource(Class<?> fragmentClass) {
        return null;
    }
}
