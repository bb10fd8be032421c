/*
 * Holds one question while it is being answered: its id, text and image, four answer texts with
 * four answer images, the imgtype and true_ans strings, and an int selectedPosition. The
 * constructor copies every value straight into its field, and the getters and setters pass values
 * through unchanged, so nothing is validated or derived. Unlike CorrectAnsProvider,
 * FinalAnsProvider and ResultProvider, this class does not implement Serializable, so it cannot go
 * through Java serialization as it stands.
 */
package org.elrolix.elrolix.provider;

public class QuestionProvider {

    /**
     * Fields are package-private, so code in this package can bypass the setters. Nothing stops
     * any of these strings from being null.
     */
    String id, que_desc, ans1, ans2, ans3, ans4, imgtype, true_ans,que_desc_image,ansimage1,ansimage2,ansimage3,ansimage4;

    /**
     * Being a primitive int, it is never null, and no range is enforced: negatives or values past
     * four are stored as given.
     */
    int selectedPosition;

    /**
     * The constructor takes ans1 to ans4 before que_desc_image, while CorrectAnsProvider takes
     * que_desc_image right after que_desc. Copying arguments between the two by position therefore
     * mixes up fields without any compile error.
     */
    public QuestionProvider(String id, String que_desc, String ans1, String ans2, String ans3, String ans4, String imgtype, String true_ans, String que_desc_image, String ansimage1, String ansimage2, String ansimage3, String ansimage4, int selectedPosition) {
        this.id = id;
        this.que_desc = que_desc;
        this.ans1 = ans1;
        this.ans2 = ans2;
        this.ans3 = ans3;
        this.ans4 = ans4;
        this.imgtype = imgtype;
        this.true_ans = true_ans;
        this.que_desc_image = que_desc_image;
        this.ansimage1 = ansimage1;
        this.ansimage2 = ansimage2;
        this.ansimage3 = ansimage3;
        this.ansimage4 = ansimage4;
        this.selectedPosition = selectedPosition;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getImgtype() {
        return imgtype;
    }

    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }

    public String getTrue_ans() {
        return true_ans;
    }

    public void setTrue_ans(String true_ans) {
        this.true_ans = true_ans;
    }

    public String getQue_desc_image() {
        return que_desc_image;
    }

    public void setQue_desc_image(String que_desc_image) {
        this.que_desc_image = que_desc_image;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Any int is accepted, so callers must keep the value within whatever range their answer list
     * uses.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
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
}
