package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.telreto.sdk.data.experience.Event;

/**
 * This class is used as item provided by NewsFeed on server.  It is used
 * to wrap other known collections and produce list of items suitable for completion.
 */

public class NewsFeedItem implements Parcelable {
    /**
     * promotionType values that mark a promotion. The default 0, and any other value, matches
     * neither isHotDealsPromo() nor isExperiencePromo().
     */
    public static final int PROMOTION_TYPE_HOT_DEALS = 3;
    public static final int PROMOTION_TYPE_EXPERIENCE = 4;

    String _id;
    Post post;
    Event experience;
    SocialFeeder socialFeeder;
    int postType;
    int activityType;
    int promotionType;

    public NewsFeedItem() {}

    /**
     * Creates NewsFeedItem from valid Post instances.
     * @param post   Posted by some user.
     */
    public NewsFeedItem(final Post post) {
        // Each constructor fills one content field. The others stay null and the type ints stay 0.
        this.post = post;
    }

    /**
     * Creates NewsFeedItem from valid Tweet or Facebook post.
     * @param feed   Tweeter or Facebook post.
     */
    public NewsFeedItem(final SocialFeeder feed) {
        this.socialFeeder = feed;
    }

    /**
     * Returns ID of the activity.  This value is assigned by server.
     * @return ID of the activity.  This value is assigned by server.
     */
    public String getActivityId() {
        return _id;
    }

    /**
     * Returns Post representation.  This method should be used only in case when this NewsFeedItem contains Post.
     *
     * @return Post representation.
     */
    public Post getPost() {
        return post;
    }

    public void setPost(Post post) { this.post = post; }

    public Event getExperience() {
        return experience;
    }

    /**
     * Returns Twitter or Facebook activity representation.
     * @return   Twitter or Facebook activity.
     */
    public SocialFeeder getSocialFeeder() {
        return socialFeeder;
    }

    /*
     *  Use this method to identify a social feed item.
     */
    public boolean isSocialFeed() {
        // Decided only by socialFeeder being non-null. postType and activityType play no part.
        return (socialFeeder != null);
    }

    /*
     *  Use this method to identify Hots deals promotion.
     */
    public boolean isHotDealsPromo() {
        return (promotionType == PROMOTION_TYPE_HOT_DEALS);
    }

    public boolean isExperiencePromo() {
        return (promotionType == PROMOTION_TYPE_EXPERIENCE);
    }

    public int getPostType() {
        return postType;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getPromotionType() {
        return promotionType;
    }

    /// Implementation of Java Parcelable.

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // NewsFeedItem(Parcel) must read the fields in exactly this order. A null post or feeder
        // is read back as null.
        dest.writeString(_id);
        dest.writeParcelable(post, 0);
        dest.writeValue(experience);
        dest.writeParcelable(socialFeeder, 0);
        dest.writeInt(postType);
        dest.writeInt(activityType);
        dest.writeInt(promotionType);
    }

    public static final Creator<NewsFeedItem> CREATOR = new Creator<NewsFeedItem>() {
        @Override
        public NewsFeedItem createFromParcel(Parcel source) {
            return new NewsFeedItem(source);
        }

        @Override
        public NewsFeedItem[] newArray(int size) {
            return new NewsFeedItem[size];
        }
    };

    private NewsFeedItem(Parcel in) {
        _id = in.readString();
        post = in.readParcelable(Post.class.getClassLoader());
        experience = (Event) in.readValue(Event.class.getClassLoader());
        socialFeeder = in.readParcelable(SocialFeeder.class.getClassLoader());
        postType = in.readInt();
        activityType = in.readInt();
        promotionType = in.readInt();
    }
}
