package org.elrolix.elrolix.provider;

/**
 * One help line number from help.php, kept as a String so TextView.setText shows it as text.
 */
public class HelpProvider {

    String number;

    public HelpProvider(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
