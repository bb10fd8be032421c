/*
 * Holds one question whose chosen answer and correct answer are each already split into a text and
 * an image, plus the two answer strings kept in dbYourAns and dbCorrectAns. The constructor fills
 * all nine strings, and the getters and setters pass them through unchanged; no field is checked
 * or derived from another. As a Serializable type it can be written and read with Java
 * serialization.
 */
package org.elrolix.elrolix.provider;

import java.io.Serializable;

public class FinalAnsProvider implements Serializable {

    /**
     * The db answer strings are stored apart from the text and image pairs, and nothing here
     * compares or converts between them, so callers must keep them consistent.
     */
    String que_id, que_desc,que_desc_image, yourAnsText, yourAnsImg, correctAnsText, correctAnsImg,dbYourAns,dbCorrectAns;


    /**
     * Parameters follow the field order exactly, but all nine are strings, so an argument in the
     * wrong slot still compiles.
     */
    public FinalAnsProvider(String que_id, String que_desc,String que_desc_image,String yourAnsText, String yourAnsImg,String correctAnsText, String correctAnsImg,String dbYourAns,String dbCorrectAns) {
        this.que_id = que_id;
        this.que_desc = que_desc;
        this.que_desc_image = que_desc_image;
        this.yourAnsText = yourAnsText;
        this.yourAnsImg = yourAnsImg;
        this.correctAnsText = correctAnsText;
        this.correctAnsImg = correctAnsImg;
        this.dbYourAns = dbYourAns;
        this.dbCorrectAns = dbCorrectAns;
    }

    public String getQue_id() {
        return que_id;
    }

    public void setQue_id(String que_id) {
        this.que_id = que_id;
    }

    public String getQue_desc() {
        return que_desc;
    }

    public void setQue_desc(String que_desc) {
        this.que_desc = que_desc;
    }

    public String getYourAnsText() {
        return yourAnsText;
    }

    public void setYourAnsText(String yourAnsText) {
        this.yourAnsText = yourAnsText;
    }

    public String getYourAnsImg() {
        return yourAnsImg;
    }

    public void setYourAnsImg(String yourAnsImg) {
        this.yourAnsImg = yourAnsImg;
    }

    public String getCorrectAnsText() {
        return correctAnsText;
    }

    public void setCorrectAnsText(String correctAnsText) {
        this.correctAnsText = correctAnsText;
    }

    public String getCorrectAnsImg() {
        return correctAnsImg;
    }

    public void setCorrectAnsImg(String correctAnsImg) {
        this.correctAnsImg = correctAnsImg;
    }

    public String getDbYourAns() {
        return dbYourAns;
    }

    public void setDbYourAns(String dbYourAns) {
        this.dbYourAns = dbYourAns;
    }

    public String getDbCorrectAns() {
        return dbCorrectAns;
    }

    public void setDbCorrectAns(String dbCorrectAns) {
        this.dbCorrectAns = dbCorrectAns;
    }

    public String getQue_desc_image() {
        return que_desc_image;
    }

    public void setQue_desc_image(String que_desc_image) {
        this.que_desc_image = que_desc_image;
    }
}
