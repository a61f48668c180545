package com.calsazo.education.model;

import java.util.List;

/** An exercise book: isPay/isBuy once the user has bought it, studentComment the user's evaluation. */
public class BdExerciseBookItem {
    public String id;
    public String name;
    public int price;
    public int questionNum;
    public boolean isPay;
    public boolean isBuy;
    public StudentComment studentComment;

    public class StudentComment {
        public int type;
        public String comment;
    }

    /** Stores the user's evaluation (type 1 to 3 and words) on the book id among books. */
    public static void setComment(List<? extends BdExerciseBookItem> books, String id, int type, String comment) {
        for (BdExerciseBookItem book : books) {
            if (book.id.equals(id)) {
                book.studentComment = book.new StudentComment();
                book.studentComment.type = type;
                book.studentComment.comment = comment;
            }
        }
    }

    /** That the user bought the book, else its price (fen) in yuan or that it is free. */
    public String priceText() {
        return isPay ? "已购买" : price == 0 ? "免费" : price / 100.0 + "元";
    }
}
