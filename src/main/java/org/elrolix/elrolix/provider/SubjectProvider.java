/*
 * Holds one subject entry as six strings: id, sub_name, image, q_image, price and paidstatus.
 * Either constructor may be used, and the getters and setters pass values through unchanged.
 */
package org.elrolix.elrolix.provider;

public class SubjectProvider {

    /**
     * With the four-argument constructor, price and paidstatus stay null, and their getters return
     * null until a setter is called.
     */
    String id,sub_name,image,q_image,price,paidstatus;

    public SubjectProvider(String id, String sub_name, String image,String q_image) {
        this.id = id;
        this.sub_name = sub_name;
        this.image = image;
        this.q_image =q_image;
    }

    /**
     * This form fills all six fields, so none is null unless a null is passed in.
     */
    public SubjectProvider(String id, String sub_name, String image, String q_image, String price, String paidstatus) {
        this.id = id;
        this.sub_name = sub_name;
        this.image = image;
        this.q_image = q_image;
        this.price = price;
        this.paidstatus = paidstatus;
    }

    public String getPaidstatus() {
        return paidstatus;
    }

    public void setPaidstatus(String paidstatus) {
        this.paidstatus = paidstatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQ_image() {
        return q_image;
    }

    public void setQ_image(String q_image) {
        this.q_image = q_image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
