/*
 * Holds one answered question as thirteen strings: the question id, text and image, four answer
 * texts, four answer images, the chosen answer and the true answer. The constructor sets every
 * field, and plain getters and setters read or replace them; nothing is checked, compared or
 * derived here. Because it implements Serializable, instances can pass through Java serialization.
 */
package org.elrolix.elrolix.provider;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or renaming a field changes it, and copies serialized before the change then fail to
 * deserialize.
 */
public class CorrectAnsProvider implements Serializable {

    /**
     * Fields are package-private, so classes in this package can read or change them without the
     * setters. Any of them may be null, since nothing checks.
     */
    String queId,que_desc, que_desc_image, ans1, ans2, ans3, ans4,yourAns,trueAns,ansimage1, ansimage2, ansimage3,ansimage4;

    /**
     * Argument order differs from field order: the four answer images come before yourAns and
     * trueAns, so two swapped string arguments still compile but land in the wrong fields.
     */
    public CorrectAnsProvider(String queId, String que_desc, String que_desc_image,String ans1, String ans2, String ans3, String ans4, String ansimage1, String ansimage2, String ansimage3, String ansimage4, String yourAns, String trueAns) {
        this.queId = queId;
        this.que_desc = que_desc;
        this.que_desc_image = que_desc_image;
        this.ans1 = ans1;
        this.ans2 = ans2;
        this.ans3 = ans3;
        this.ans4 = ans4;
        this.ansimage1 = ansimage1;
        this.ansimage2 = ansimage2;
        this.ansimage3 = ansimage3;
        this.ansimage4 = ansimage4;
        this.yourAns = yourAns;
        this.trueAns = trueAns;
    }

    public String getQueId() {
        return queId;
    }

    public void setQueId(String queId) {
        this.queId = queId;
    }

    public String getQue_desc() {
        return que_desc;
    }

    public void setQue_desc(String que_desc) {
        this.que_desc = que_desc;
    }

    public String getAns1() {
        return ans1;
    }

    public void setAns1(String ans1) {
        this.ans1 = ans1;
    }

    public String getAns2() {
        return ans2;
    }

    public void setAns2(String ans2) {
        this.ans2 = ans2;
    }

    public String getAns3() {
        return ans3;
    }

    public void setAns3(String ans3) {
        this.ans3 = ans3;
    }

    public String getAns4() {
        return ans4;
    }

    public void setAns4(String ans4) {
        this.ans4 = ans4;
    }

    public String getYourAns() {
        return yourAns;
    }

    public void setYourAns(String yourAns) {
        this.yourAns = yourAns;
    }

    public String getTrueAns() {
        return trueAns;
    }

    public void setTrueAns(String trueAns) {
        this.trueAns = trueAns;
    }

    public String getAnsimage1() {
        return ansimage1;
    }

    public void setAnsimage1(String ansimage1) {
        this.ansimage1 = ansimage1;
    }

    public String getAnsimage2() {
        return ansimage2;
    }

    public void setAnsimage2(String ansimage2) {
        this.ansimage2 = ansimage2;
    }

    public String getAnsimage3() {
        return ansimage3;
    }

    public void setAnsimage3(String ansimage3) {
        this.ansimage3 = ansimage3;
    }

    public String getAnsimage4() {
        return ansimage4;
    }

    public void setAnsimage4(String ansimage4) {
        this.ansimage4 = ansimage4;
    }

    public String getQue_desc_image() {
        return que_desc_image;
    }

    public void setQue_desc_image(String que_desc_image) {
        this.que_desc_image = que_desc_image;
    }
}
