/*
 * Parcelable record of a like: the liker (liked_by), the ids of the liked item, message, picture,
 * the hidden and like strings, and timestamps. getRepliy turns the liker's nickname into coloured
 * text using the clock_liked_tip format. The Parcel constructor mirrors writeToParcel field by
 * field, and the nested liked_by is written and read last.
 */
package com.solbevio.community.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.solbevio.community.R;

public class LikeEntity implements Parcelable {
    long   account_id;
    long   id;
    long   parent_id;
    String pic;
    int    sqn;
    String hidden;
    String like;
    String msg;
    long   ts;
    long   like_ts;//点赞ts
    long   mblog_id;

    public long getMblog_id() {
        return mblog_id;
    }

    public void setMblog_id(long mblog_id) {
        this.mblog_id = mblog_id;
    }

    public long getLike_ts() {
        return like_ts;
    }

    public void setLike_ts(long like_ts) {
        this.like_ts = like_ts;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getSqn() {
        return sqn;
    }

    public void setSqn(int sqn) {
        this.sqn = sqn;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public UserEntity getLiked_by() {
        return liked_by;
    }

    public void setLiked_by(UserEntity liked_by) {
        this.liked_by = liked_by;
    }

    /**
     * The nested liker, parcelled with writeParcelable. getRepliy needs it to be non-null and to
     * have a nickname.
     */
    UserEntity liked_by;

    public LikeEntity() {
    }

    /**
     * Formats clock_liked_tip with the nickname, then colours by length alone. The first
     * nickname-length characters get #3F3E44 and the rest get #A0A0A0. This covers exactly the
     * name only when the format puts the name first. For "Ann liked" the spans are 0 to 3 and 3 to
     * 9.
     */
    public SpannableStringBuilder getRepliy(Context context){
        String content = String.format(context.getString(R.string.clock_liked_tip), liked_by.getNickname());
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3F3E44"));
        builder.setSpan(foregroundColorSpan, 0, liked_by.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#A0A0A0"));
        builder.setSpan(foregroundColorSpan1, liked_by.getNickname().length(), content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * No file descriptors in the content, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the Parcel layout. A new field must be added at the same position in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.account_id);
        dest.writeLong(this.id);
        dest.writeLong(this.parent_id);
        dest.writeString(this.pic);
        dest.writeInt(this.sqn);
        dest.writeString(this.hidden);
        dest.writeString(this.like);
        dest.writeString(this.msg);
        dest.writeLong(this.ts);
        dest.writeLong(this.like_ts);
        dest.writeLong(this.mblog_id);
        dest.writeParcelable(this.liked_by, flags);
    }

    protected LikeEntity(Parcel in) {
        this.account_id = in.readLong();
        this.id = in.readLong();
        this.parent_id = in.readLong();
        this.pic = in.readString();
        this.sqn = in.readInt();
        this.hidden = in.readString();
        this.like = in.readString();
        this.msg = in.readString();
        this.ts = in.readLong();
        this.like_ts = in.readLong();
        this.mblog_id = in.readLong();
        // UserEntity's class loader is passed so its CREATOR can be found. A null written by
        // writeParcelable reads back as null.
        this.liked_by = in.readParcelable(UserEntity.class.getClassLoader());
    }

    /**
     * Rebuilds a LikeEntity, or a typed array of them, from a Parcel.
     */
    public static final Parcelable.Creator<LikeEntity> CREATOR = new Parcelable.Creator<LikeEntity>() {
        @Override
        public LikeEntity createFromParcel(Parcel source) {
            return new LikeEntity(source);
        }

        @Override
        public LikeEntity[] newArray(int size) {
            return new LikeEntity[size];
        }
    };
}
