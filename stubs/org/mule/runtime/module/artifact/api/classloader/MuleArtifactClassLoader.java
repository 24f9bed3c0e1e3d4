/*
 * Stand-in for the Mule 4.1 runtime's artifact class loader, which no package registry serves.
 * It is compiled for the tests only, so that the agent's Mule rule has a class to weave: a plain
 * URLClassLoader under the real class's name.
 */
package org.mule.runtime.module.artifact.api.classloader;

import java.net.URL;
import java.net.URLClassLoader;

public class MuleArtifactClassLoader extends URLClassLoader {

    public MuleArtifactClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }
}
