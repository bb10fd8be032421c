/*
 * Holds a question id, an answer and a question text, with equality decided by the id and answer
 * alone.
 */
package org.elrolix.elrolix.provider;

import java.io.Serializable;

public class ResultProvider implements Serializable {

    String que_id,ans,que_desc;

    public ResultProvider(String que_id, String ans, String que_desc) {
        this.que_id = que_id;
        this.ans = ans;
        this.que_desc = que_desc;
    }

    public String getQue_id() {
        return que_id;
    }

    public void setQue_id(String que_id) {
        this.que_id = que_id;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public String getQue_desc() {
        return que_desc;
    }

    public void setQue_desc(String que_desc) {
        this.que_desc = que_desc;
    }

    /**
     * Equal when que_id and ans match once every space is removed; que_desc is ignored. For
     * example, "1 2" with " A" equals "12" with "A". Only ' ' is stripped, so tabs still count. A
     * null or non-ResultProvider argument, or a null field, throws.
     */
    @Override
    public boolean equals(Object obj) {
        if(que_id.replace(" ","").equals(((ResultProvider)obj).que_id.replace(" ","")) && ans.replace(" ","").equals(((ResultProvider)obj).ans.replace(" ",""))){
            return true;
        }
        return false;
    }
}
