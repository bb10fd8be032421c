package org.elrolix.elrolix.provider;

/**
 * One package card from order_status.php: name, two title lines, price and status, all as the
 * Strings the server sends.
 */
public class PackProvider {

    String name, title1, title2, price, status;

    public PackProvider(String name, String title1, String title2, String price, String status) {
        this.name = name;
        this.title1 = title1;
        this.title2 = title2;
        this.price = price;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getPrice() {
        return price;
    }
}
