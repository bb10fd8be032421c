/*
 * Holds two shared int constants, SPLASH and SPLASH1, for other classes to read.
 */
package org.elrolix.elrolix.constants;

public interface IConstants {
    int SPLASH = 3000;
    int SPLASH1 = 1000;
}
