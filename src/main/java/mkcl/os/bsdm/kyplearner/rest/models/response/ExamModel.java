/*
 * Plain holder for one exam's display data: an id, a title and subtitle, an int photo value and
 * two counts, completed and out-of. All six values come in through the constructor without checks,
 * and each can be changed later by its setter.
 */
package mkcl.os.bsdm.kyplearner.rest.models.response;

public class ExamModel {
    private int examId;
    
    private String examTitle;
    
    private String examSubTitle;
    
    /**
     * Held as an int, not a string; this class neither checks nor resolves it.
     */
    private int examPhoto;
    
    /**
     * Neither count is checked against the other, so examCompleted may exceed examOutOf or be
     * negative.
     */
    private int examCompleted;
    
    private int examOutOf;
    
    public ExamModel(int examId, String examTitle, String examSubTitle, int examPhoto,int examCompleted,int examOutOf) {
        this.examId=examId;
        this.examTitle=examTitle;
        this.examSubTitle=examSubTitle;
        this.examPhoto=examPhoto;
        this.examCompleted=examCompleted;
        this.examOutOf=examOutOf;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public void setExamTitle(String examTitle) {
        this.examTitle = examTitle;
    }

    public String getExamSubTitle() {
        return examSubTitle;
    }

    public void setExamSubTitle(String examSubTitle) {
        this.examSubTitle = examSubTitle;
    }

    public int getExamPhoto() {
        return examPhoto;
    }

    public void setExamPhoto(int examPhoto) {
        this.examPhoto = examPhoto;
    }

    public int getExamCompleted() {
        return examCompleted;
    }

    public void setExamCompleted(int examCompleted) {
        this.examCompleted = examCompleted;
    }

    public int getExamOutOf() {
        return examOutOf;
    }

    public void setExamOutOf(int examOutOf) {
        this.examOutOf = examOutOf;
    }
}
