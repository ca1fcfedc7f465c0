/*
 * Flattens a Comment into string fields, keeping only the author's id rather than the author
 * object; instances come only from fromComment, since the constructor is private.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.Comment;

public class CommentData {
    final String _id;
    final String commentId;
    final String author;
    final String message;
    final String created;

    private CommentData(String _id, String commentId, String author, String message,
                        String created) {
        this._id = _id;
        this.commentId = commentId;
        this.author = author;
        this.message = message;
        this.created = created;
    }

    public static CommentData fromComment(Comment c) {
        return new CommentData(c.getId(), c.getCommentId(), c.getAuthor().getId(), c.getMessage(),
                c.getCreatedAsString());
    }
}
