/*
 * Holds one rating comment with Polish and English text, ordered by its order field.
 */
package pl.calvivio.taxi.models;

public class RatingComment implements Comparable<RatingComment> {

    private long commentId;

    private String commentPl;

    private String commentEn;

    private int order;

    public RatingComment() {
        super();
    }

    @Override
    public int compareTo(RatingComment comment) {
        return Integer.compare(order, comment.order);
    }

    public String getComment(String languageCode) {
        // Any code other than "pl", in any letter case, including null, gets the English text.
        return "pl".equalsIgnoreCase(languageCode) ? commentPl : commentEn;
    }

    public long getCommentId() {
        return commentId;
    }

}
