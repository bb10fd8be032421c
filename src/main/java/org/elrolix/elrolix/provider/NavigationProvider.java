package org.elrolix.elrolix.provider;

/**
 * One drawer row: its label and the drawable resource id of its icon.
 */
public class NavigationProvider {

    String name;
    int image;

    public NavigationProvider(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
