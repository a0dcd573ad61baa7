/*
 * Empty type; CommentViewBinder binds MomentReplyVo items rather than this class.
 */
package com.zalsalin.beforemarriage.multitype;

public class Comment {
}
